package galtalix

import org.koin.core.scope.Scope

/**
 * Interface representing an object that owns a scope.
 *
 * Implementing this interface allows an object to provide access to its associated scope.
 *
 * @property scope The scope associated with this owner.
 */
interface ScopeOwner : KoinComponent {
    /**
     * Implementations must supply the scope; no default getter is given here.
     */
    val scope: Scope
}
