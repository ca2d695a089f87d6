package app.login.view

import app.context.ContextProvider

/**
 * <pre>
 *     desc   : 授权登录的基本视图接口。
 * </pre>
 */
interface AuthBaseView : ContextProvider
