// Stand-in for the OEM system-bar library's marker of a host that takes part in system-bar styling,
// under its obfuscated name mb.e.
package mb

interface e
