package app.login.view

import app.context.ContextProvider

/**
 * <pre>
 *     desc   : 注册账号的视图
 * </pre>
 */
interface RegisterView : ContextProvider{

}
