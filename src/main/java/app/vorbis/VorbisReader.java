/*
 * Parses the three header packets of an Ogg Vorbis stream and stamps each audio packet with a
 * sample count. readHeaders calls readSetup once per header packet; the identification and comment
 * headers are stored, and the third packet yields a VorbisSetup from which the output Format is
 * built. After that, readPacketGranule takes each packet's mode from its first byte to pick a
 * short or long block size, derives the sample count from the previous and current block sizes and
 * appends it to the packet. onSeek and onReset clear the block history, and onReset with
 * headerData also drops the parsed headers.
 */
package app.vorbis;

import androidx.media3.common.Format;
import androidx.media3.common.ParserException;

import common.Metadata;

import com.google.common.collect.ImmutableList;

import util.Checks;
import util.DatabaseHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.checkerframework.checker.nullness.qual.EnsuresNonNullIf;

import extractor.VorbisUtil;

final class VorbisReader extends BitmapCache {
    private VorbisUtil.CommentHeader commentHeader;
    private VorbisUtil.VorbisIdHeader identHeader;
    private boolean hasPrevBlock;
    private VorbisSetup setup;
    private int prevBlockSize;

    /**
     * Appends the low 32 bits of granule as four little-endian bytes after the current limit,
     * growing the array only when capacity falls short. Example: 576 (0x240) writes 0x40, 0x02,
     * 0x00, 0x00.
     */
    static void appendGranule(DatabaseHolder buffer, long granule) {
        if (buffer.capacity() < buffer.limit() + 4) {
            buffer.reset(Arrays.copyOf(buffer.getData(), buffer.limit() + 4));
        } else {
            buffer.setLimit(buffer.limit() + 4);
        }
        byte[] data = buffer.getData();
        data[buffer.limit() - 4] = (byte) (granule & 255);
        data[buffer.limit() - 3] = (byte) ((granule >>> 8) & 255);
        data[buffer.limit() - 2] = (byte) ((granule >>> 16) & 255);
        data[buffer.limit() - 1] = (byte) ((granule >>> 24) & 255);
    }

    private static int getPacketBlockSize(byte packetByte0, VorbisSetup vorbisSetup) {
        // The mode number sits just above the packet-type bit, in blockSizeBits bits; its
        // blockFlag picks blockSize1 over blockSize0.
        int modeNumber = readModeBits(packetByte0, vorbisSetup.blockSizeBits, 1);
        if (!vorbisSetup.modes[modeNumber].blockFlag) {
            return vorbisSetup.identHeader.blockSize0;
        }
        return vorbisSetup.identHeader.blockSize1;
    }

    static int readModeBits(byte by, int i, int i2) {
        // Shifts right by i2 and keeps the low i bits. Example: byte 0b00000110 with i = 2 and i2
        // = 1 gives 0b11 = 3.
        return (255 >> (8 - i)) & (by >> i2);
    }

    public static boolean isIdentificationHeader(DatabaseHolder buffer) {
        try {
            return VorbisUtil.verifyVorbisHeaderCapturePattern(1, buffer, true);
        } catch (ParserException unused) {
            return false;
        }
    }

    @Override // app.vorbis.BitmapCache
    protected void onSeek(long granule) {
        super.onSeek(granule);
        // A seek to granule 0 starts fresh; any other position assumes the packet before was a
        // short block.
        this.hasPrevBlock = granule != 0;
        VorbisUtil.VorbisIdHeader vorbisIdHeader = this.identHeader;
        this.prevBlockSize = vorbisIdHeader != null ? vorbisIdHeader.blockSize0 : 0;
    }

    @Override // app.vorbis.BitmapCache
    protected long readPacketGranule(DatabaseHolder buffer) {
        long responseFrameCount;
        // A set low bit marks a header packet, which carries no audio and gets -1.
        if ((buffer.getData()[0] & 1) == 1) {
            return -1L;
        }
        int curPacketBlockSize = getPacketBlockSize(buffer.getData()[0], Checks.requireNonNull(this.setup));
        if (this.hasPrevBlock) {
            // Example: a previous short block of 256 and a current long block of 2048 give (256 +
            // 2048) / 4 = 576 samples; the first packet after a reset gives 0.
            responseFrameCount = (this.prevBlockSize + curPacketBlockSize) / 4;
        } else {
            responseFrameCount = 0;
        }
        appendGranule(buffer, responseFrameCount);
        this.hasPrevBlock = true;
        this.prevBlockSize = curPacketBlockSize;
        return responseFrameCount;
    }

    @Override // app.vorbis.BitmapCache
    @EnsuresNonNullIf(expression = {"#3.format"}, result = false)
    protected boolean readHeaders(DatabaseHolder buffer, long position, BitmapCache.Output setupData) throws IOException {
        // Headers are already parsed, so returning false ends header reading.
        if (this.setup != null) {
            Checks.checkOutputNull(setupData.format);
            return false;
        }
        VorbisSetup readSetup = readSetup(buffer);
        this.setup = readSetup;
        // Only the identification or comment header was read; true asks for the next packet.
        if (readSetup == null) {
            return true;
        }
        VorbisUtil.VorbisIdHeader vorbisIdHeader = readSetup.identHeader;
        ArrayList<byte[]> arrayList = new ArrayList<>();
        // The identification header and the raw setup packet, in that order, become the format's
        // initialization data.
        arrayList.add(vorbisIdHeader.data);
        arrayList.add(readSetup.setupData);
        Metadata parseMetadata = VorbisUtil.parseVorbisComments(ImmutableList.copyOf(readSetup.commentHeader.comments));
        setupData.format = new Format.Builder().setContainerMimeType("audio/ogg").setSampleMimeType("audio/vorbis").setAverageBitrate(vorbisIdHeader.bitrateNominal).setPeakBitrate(vorbisIdHeader.bitrateMaximum).setChannelCount(vorbisIdHeader.channels).setSampleRate(vorbisIdHeader.sampleRate).setInitializationData(arrayList).setMetadata(parseMetadata).build();
        return true;
    }

    @Override // app.vorbis.BitmapCache
    protected void onReset(boolean headerData) {
        super.onReset(headerData);
        if (headerData) {
            this.setup = null;
            this.identHeader = null;
            this.commentHeader = null;
        }
        this.prevBlockSize = 0;
        this.hasPrevBlock = false;
    }

    VorbisSetup readSetup(DatabaseHolder buffer) throws IOException {
        if (this.identHeader == null) {
            this.identHeader = VorbisUtil.readVorbisIdentificationHeader(buffer);
            return null;
        } else if (this.commentHeader == null) {
            this.commentHeader = VorbisUtil.readVorbisCommentHeader(buffer);
            return null;
        } else {
            // The setup packet is copied before readVorbisModes reads from the buffer, so
            // setupData keeps the full packet.
            byte[] setupPacketData = new byte[buffer.limit()];
            System.arraycopy(buffer.getData(), 0, setupPacketData, 0, buffer.limit());
            VorbisUtil.Mode[] vorbisModes = VorbisUtil.readVorbisModes(buffer, this.identHeader.channels);
            // The last argument becomes blockSizeBits. Example: four modes give iLog(3) = 2 mode
            // bits.
            return new VorbisSetup(this.identHeader, this.commentHeader, setupPacketData, vorbisModes, VorbisUtil.iLog(vorbisModes.length - 1));
        }
    }

    static final class VorbisSetup {
        public final VorbisUtil.CommentHeader commentHeader;
        public final VorbisUtil.VorbisIdHeader identHeader;
        public final VorbisUtil.Mode[] modes;
        public final int blockSizeBits;
        public final byte[] setupData;

        public VorbisSetup(VorbisUtil.VorbisIdHeader identHeader, VorbisUtil.CommentHeader commentHeader, byte[] setupData, VorbisUtil.Mode[] modes, int frameLength) {
            this.identHeader = identHeader;
            this.commentHeader = commentHeader;
            this.setupData = setupData;
            this.modes = modes;
            this.blockSizeBits = frameLength;
        }
    }
}
