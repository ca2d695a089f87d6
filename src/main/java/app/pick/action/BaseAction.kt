/*
 * Base for actions that keep the result launcher and their own builder.
 */
package app.pick.action

import app.activityresult.ResultLauncher

abstract class BaseAction<Builder, ResultData>(val container: ResultLauncher, val builder: Builder) :
    Action<Builder, ResultData> {
}
