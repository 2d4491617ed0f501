// Stand-in for the OEM log SDK's meta.EventMeta, the extra data an event record may be given (the
// record does not keep it).
package meta;

public class EventMeta {
}
