// Stand-in for the HLog SDK's meta.EventMeta, the extra description an event record may be built
// with. EventRecord accepts it without storing it, so it carries nothing.
package meta;

public class EventMeta {
}
