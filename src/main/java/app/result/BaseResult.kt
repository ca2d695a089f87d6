/*
 * Empty open root type that PickResult and, through FileResult, the file-based results extend.
 */
package app.result

open class BaseResult {

}
