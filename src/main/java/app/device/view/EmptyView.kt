/*
 * Marker view that declares nothing beyond what ContextProvider brings.
 */
package app.device.view

import app.context.ContextProvider

interface EmptyView : ContextProvider {
}
