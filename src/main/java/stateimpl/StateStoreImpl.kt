/*
 * Empty StateStore implementation; neither this class nor the interface declares any members.
 */
package stateimpl

import state.StateStore

class StateStoreImpl : StateStore
