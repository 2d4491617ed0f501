/*
 * Maps dimension names to fixed int identifiers in public static fields, filled by the static
 * block on first class initialization. A name such as dp_12 only labels an entry: the field holds
 * an id above two billion, not a length, so it must not be used as a size. The declarations follow
 * the names sorted as text, and the ids rise in that same order, not in the order of the numbers
 * written in the names.
 */
package app.resources;

public final class DimenIds
{
    /**
     * Sorted as text, the leading underscore comes before any letter, which matches this field
     * holding 2131165184, the lowest value in the table and well below the dp_ run.
     */
    public static int _dp_12;
    public static int ai_news_ai_statement_icon_padding_end;
    public static int ai_news_card_width;
    /**
     * dp_0 holds 2131166674, not zero; the suffix is part of the name and never the stored value.
     */
    public static int dp_0;
    public static int dp_0_33;
    public static int dp_0_667;
    public static int dp_0_7;
    public static int dp_1;
    /**
     * Text order, not number order, sets the ids: dp_10 is 2131166679, dp_100 is 2131166680,
     * dp_101 is 2131166681, and dp_10_5 comes later at 2131166686 because a digit sorts before an
     * underscore.
     */
    public static int dp_10;
    public static int dp_100;
    public static int dp_101;
    public static int dp_104;
    public static int dp_105;
    /**
     * Between dp_105 at 2131166683 and this entry at 2131166686 two values have no field here, so
     * a neighbouring id cannot be computed by adding one.
     */
    public static int dp_10_5;
    public static int dp_11;
    public static int dp_110;
    public static int dp_112;
    public static int dp_118;
    public static int dp_12;
    public static int dp_120;
    public static int dp_124;
    public static int dp_125;
    public static int dp_126;
    public static int dp_12_5;
    public static int dp_13;
    public static int dp_130;
    public static int dp_132;
    public static int dp_134;
    public static int dp_13_84;
    public static int dp_14;
    public static int dp_142;
    public static int dp_144;
    public static int dp_148;
    public static int dp_15;
    public static int dp_150;
    public static int dp_151;
    public static int dp_152;
    public static int dp_154;
    public static int dp_156;
    public static int dp_158;
    public static int dp_16;
    public static int dp_160;
    public static int dp_17;
    public static int dp_178;
    public static int dp_18;
    public static int dp_180;
    public static int dp_184;
    /**
     * dp_18 is 2131166720, dp_180 is 2131166721, dp_184 is 2131166722 and this field is
     * 2131166723, then dp_19 follows at 2131166724.
     */
    public static int dp_18_5;
    public static int dp_19;
    /**
     * This id, 2131166725, lies after dp_19 and just before dp_2 at 2131166726, far from dp_1 at
     * 2131166678, again because the names are ordered as text.
     */
    public static int dp_1_5;
    public static int dp_2;
    public static int dp_20;
    public static int dp_200;
    public static int dp_21;
    public static int dp_210;
    public static int dp_22;
    public static int dp_220;
    public static int dp_22_5;
    public static int dp_23;
    public static int dp_231;
    public static int dp_24;
    public static int dp_240;
    public static int dp_246;
    public static int dp_248;
    public static int dp_24_33;
    public static int dp_25;
    public static int dp_26;
    public static int dp_266;
    public static int dp_27;
    public static int dp_272;
    public static int dp_28;
    public static int dp_280;
    public static int dp_288;
    public static int dp_29;
    public static int dp_298;
    public static int dp_3;
    public static int dp_30;
    public static int dp_300;
    public static int dp_302;
    public static int dp_32;
    public static int dp_320;
    public static int dp_328;
    public static int dp_34;
    public static int dp_358;
    public static int dp_36;
    public static int dp_360;
    public static int dp_38;
    public static int dp_38_75;
    public static int dp_39_6;
    public static int dp_4;
    public static int dp_40;
    public static int dp_42;
    public static int dp_420;
    public static int dp_44;
    public static int dp_45;
    public static int dp_451;
    public static int dp_46;
    public static int dp_47;
    public static int dp_48;
    public static int dp_485;
    public static int dp_5;
    public static int dp_50;
    public static int dp_50_5;
    public static int dp_52;
    public static int dp_54;
    public static int dp_59;
    public static int dp_6;
    public static int dp_60;
    public static int dp_62;
    public static int dp_64;
    public static int dp_65;
    public static int dp_66;
    public static int dp_67;
    public static int dp_68;
    public static int dp_69;
    public static int dp_7;
    public static int dp_70;
    public static int dp_72;
    public static int dp_76;
    public static int dp_78;
    public static int dp_8;
    public static int dp_80;
    public static int dp_84;
    public static int dp_88;
    public static int dp_9;
    public static int dp_92;
    public static int dp_93;
    public static int dp_94;
    public static int dp_95;
    public static int dp_96;
    /**
     * The sp_ entries are not contiguous: sp_12 is 2131167636, sp_16 is 2131167639 and sp_18 is
     * 2131167641.
     */
    public static int sp_12;
    public static int sp_16;
    public static int sp_18;
    
    static {
        // The assignments follow neither declaration order nor value order; each field is written
        // exactly once and none reads another, so reordering these lines changes nothing, but a
        // new field left out of this block stays 0.
        DimenIds.ai_news_card_width = 2131165267;
        DimenIds.ai_news_ai_statement_icon_padding_end = 2131165266;
        DimenIds._dp_12 = 2131165184;
        DimenIds.dp_0 = 2131166674;
        DimenIds.dp_0_33 = 2131166675;
        DimenIds.dp_0_667 = 2131166676;
        DimenIds.dp_0_7 = 2131166677;
        DimenIds.dp_1 = 2131166678;
        DimenIds.dp_1_5 = 2131166725;
        DimenIds.dp_2 = 2131166726;
        // dp_3 is 2131166753, right after dp_29 at 2131166751 and dp_298 at 2131166752, so the
        // text order holds across the whole dp_ run.
        DimenIds.dp_3 = 2131166753;
        DimenIds.dp_4 = 2131166769;
        DimenIds.dp_5 = 2131166783;
        DimenIds.dp_6 = 2131166789;
        DimenIds.dp_7 = 2131166798;
        DimenIds.dp_8 = 2131166803;
        DimenIds.dp_9 = 2131166807;
        DimenIds.dp_10 = 2131166679;
        DimenIds.dp_10_5 = 2131166686;
        DimenIds.dp_11 = 2131166687;
        DimenIds.dp_12 = 2131166692;
        DimenIds.dp_12_5 = 2131166698;
        DimenIds.dp_13 = 2131166699;
        DimenIds.dp_14 = 2131166704;
        DimenIds.dp_15 = 2131166708;
        DimenIds.dp_16 = 2131166715;
        DimenIds.dp_17 = 2131166717;
        DimenIds.dp_18 = 2131166720;
        DimenIds.dp_18_5 = 2131166723;
        DimenIds.dp_19 = 2131166724;
        DimenIds.dp_20 = 2131166727;
        DimenIds.dp_21 = 2131166729;
        DimenIds.dp_22 = 2131166731;
        DimenIds.dp_22_5 = 2131166733;
        DimenIds.dp_23 = 2131166734;
        DimenIds.dp_24 = 2131166737;
        DimenIds.dp_24_33 = 2131166741;
        DimenIds.dp_25 = 2131166742;
        DimenIds.dp_26 = 2131166743;
        DimenIds.dp_27 = 2131166746;
        DimenIds.dp_29 = 2131166751;
        DimenIds.dp_30 = 2131166754;
        DimenIds.dp_32 = 2131166758;
        DimenIds.dp_34 = 2131166761;
        DimenIds.dp_36 = 2131166763;
        DimenIds.dp_38 = 2131166766;
        DimenIds.dp_38_75 = 2131166767;
        DimenIds.dp_39_6 = 2131166768;
        DimenIds.dp_40 = 2131166770;
        DimenIds.dp_44 = 2131166773;
        DimenIds.dp_46 = 2131166776;
        DimenIds.dp_50 = 2131166784;
        DimenIds.dp_50_5 = 2131166785;
        DimenIds.dp_54 = 2131166787;
        DimenIds.dp_62 = 2131166791;
        DimenIds.dp_64 = 2131166792;
        DimenIds.dp_67 = 2131166795;
        DimenIds.dp_84 = 2131166805;
        DimenIds.dp_92 = 2131166808;
        DimenIds.dp_96 = 2131166812;
        DimenIds.dp_100 = 2131166680;
        DimenIds.dp_101 = 2131166681;
        DimenIds.dp_104 = 2131166682;
        DimenIds.dp_105 = 2131166683;
        DimenIds.dp_110 = 2131166688;
        DimenIds.dp_112 = 2131166689;
        DimenIds.dp_118 = 2131166691;
        DimenIds.dp_120 = 2131166693;
        DimenIds.dp_126 = 2131166697;
        DimenIds.dp_130 = 2131166700;
        DimenIds.dp_142 = 2131166705;
        DimenIds.dp_144 = 2131166706;
        DimenIds.dp_148 = 2131166707;
        DimenIds.dp_150 = 2131166709;
        DimenIds.dp_151 = 2131166710;
        DimenIds.dp_152 = 2131166711;
        DimenIds.dp_158 = 2131166714;
        DimenIds.dp_180 = 2131166721;
        DimenIds.dp_200 = 2131166728;
        DimenIds.dp_210 = 2131166730;
        DimenIds.dp_220 = 2131166732;
        DimenIds.dp_231 = 2131166735;
        DimenIds.dp_240 = 2131166738;
        DimenIds.dp_248 = 2131166740;
        DimenIds.dp_280 = 2131166749;
        DimenIds.dp_300 = 2131166755;
        DimenIds.dp_320 = 2131166759;
        DimenIds.dp_328 = 2131166760;
        DimenIds.dp_360 = 2131166764;
        DimenIds.dp_420 = 2131166772;
        DimenIds.dp_485 = 2131166781;
        // From this line on the entries are listed in no sorted order, yet each value still fits
        // the text order of its name, such as dp_154 at 2131166712 between dp_152 at 2131166711
        // and dp_156 at 2131166713.
        DimenIds.dp_69 = 2131166797;
        DimenIds.dp_154 = 2131166712;
        DimenIds.dp_134 = 2131166702;
        DimenIds.dp_246 = 2131166739;
        DimenIds.dp_358 = 2131166762;
        DimenIds.dp_13_84 = 2131166703;
        DimenIds.dp_48 = 2131166779;
        DimenIds.dp_288 = 2131166750;
        DimenIds.dp_178 = 2131166719;
        DimenIds.dp_302 = 2131166756;
        DimenIds.dp_451 = 2131166775;
        DimenIds.dp_45 = 2131166774;
        DimenIds.dp_94 = 2131166810;
        DimenIds.dp_78 = 2131166802;
        DimenIds.dp_272 = 2131166747;
        DimenIds.dp_60 = 2131166790;
        DimenIds.dp_95 = 2131166811;
        DimenIds.dp_298 = 2131166752;
        DimenIds.dp_59 = 2131166788;
        DimenIds.dp_156 = 2131166713;
        DimenIds.dp_76 = 2131166801;
        DimenIds.dp_93 = 2131166809;
        DimenIds.dp_28 = 2131166748;
        DimenIds.dp_47 = 2131166777;
        DimenIds.dp_68 = 2131166796;
        DimenIds.dp_72 = 2131166800;
        DimenIds.dp_266 = 2131166745;
        DimenIds.dp_52 = 2131166786;
        DimenIds.dp_184 = 2131166722;
        DimenIds.dp_66 = 2131166794;
        DimenIds.dp_124 = 2131166695;
        DimenIds.dp_125 = 2131166696;
        DimenIds.dp_132 = 2131166701;
        DimenIds.dp_160 = 2131166716;
        DimenIds.dp_42 = 2131166771;
        DimenIds.dp_65 = 2131166793;
        DimenIds.dp_70 = 2131166799;
        DimenIds.dp_80 = 2131166804;
        DimenIds.dp_88 = 2131166806;
        // Every id here is within about 16.4 million of Integer.MAX_VALUE, 2147483647, so adding
        // an offset of that size to any of them overflows to a negative int.
        DimenIds.sp_12 = 2131167636;
        DimenIds.sp_16 = 2131167639;
        DimenIds.sp_18 = 2131167641;
    }
    
    /**
     * The constructor only chains to Object's; every value is static, so an instance carries no
     * data, and the final class cannot be subclassed.
     */
    public DimenIds() {
        super();
    }
}
