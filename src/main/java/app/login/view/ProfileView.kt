package app.login.view

import app.context.ContextProvider

/**
 * <pre>
 *     desc   : 填写个人资料视图。
 * </pre>
 */
interface ProfileView : ContextProvider
