/*
 * Holds the bits that BaseDataHandler.dispatch takes from packet bytes 5–6: a flag bit, an error
 * bit and a 14-bit index. toString always prints hasNext as false instead of reading any field.
 */
package app.ble2;

public class CmdFlag {
    public int currentIndex;
    public int flag;
    public int error;

    @Override
    public String toString() {
        return new StringBuilder()
                .append("CmdFlag{hasNext=")
                .append(false)
                .append(", currentIndex=")
                .append(this.currentIndex)
                .append(", flag=")
                .append(this.flag)
                .append(", error=")
                .append(this.error)
                .append('}')
                .toString();
    }
}
