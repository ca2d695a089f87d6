/*
 * Marker view contract that adds no members of its own to ContextProvider.
 */
package app.mine.contract

import app.context.ContextProvider

interface AccountView: ContextProvider
