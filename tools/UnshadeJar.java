/*
 * Copies every jar entry under its own name, passing .class entries through rewrite, which walks
 * the constant pool as JetifyJar.rewrite does and changes only the text of Utf8 constants, so
 * indices and the rest of each class file stay intact.
 */
import java.io.*;
import java.util.zip.*;

/**
 * Copies a jar built for kotlin-compiler-embeddable so that the plain kotlin-compiler loads it:
 * every class-file constant that names org/jetbrains/kotlin/com/intellij is renamed to com/intellij.
 * Usage: java UnshadeJar.java in.jar out.jar
 */
public class UnshadeJar {
    public static void main(String[] args) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                if (e.getName().endsWith(".class")) data = rewrite(data);
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(data);
                out.closeEntry();
            }
        }
    }

    static String rename(String s) {
        // Slash form covers internal names and descriptors, dot form names held in strings, so
        // org.jetbrains.kotlin.com.intellij.psi.PsiElement becomes com.intellij.psi.PsiElement.
        return s.replace("org/jetbrains/kotlin/com/intellij", "com/intellij")
                .replace("org.jetbrains.kotlin.com.intellij", "com.intellij");
    }

    static byte[] rewrite(byte[] b) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(in.readInt());
        out.writeInt(in.readInt());
        int count = in.readUnsignedShort();
        out.writeShort(count);
        // Slots run from 1 to count - 1; the extra increment for tags 5 and 6 skips the second
        // slot that a long or double fills.
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1: out.writeUTF(rename(in.readUTF())); break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
                    out.writeInt(in.readInt()); break;
                case 5: case 6: out.writeLong(in.readLong()); i++; break;
                case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
                case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
                default: throw new IOException("constant tag " + tag);
            }
        }
        // The bytes after the pool name constants only by index, so they are copied as they are.
        out.write(in.readAllBytes());
        return bytes.toByteArray();
    }
}
