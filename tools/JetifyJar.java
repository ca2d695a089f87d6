/*
 * Streams the input jar entry by entry, sending only .class entries through rewrite, which walks
 * the constant pool, passes each Utf8 constant through rename and copies the rest of the class
 * byte for byte. Class names, descriptors and string literals all point at those Utf8 entries by
 * index, so changing their text renames every reference while every index stays valid. Each entry
 * is written under its own name.
 */
import java.io.*;
import java.util.*;
import java.util.zip.*;

/**
 * Copies a jar built against the old Android support library so that it runs on AndroidX, as
 * Gradle's jetifier does: class-file constants naming the support classes in MAP are renamed to
 * their AndroidX classes. Only the names in MAP change, so other android/support classes that
 * AndroidX itself still ships stay as they are.
 * Usage: java JetifyJar.java in.jar out.jar
 */
public class JetifyJar {
    static final String[][] MAP = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
        {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
        {"android/support/v4/view/NestedScrolling", "androidx/core/view/NestedScrolling"},
        {"android/support/v4/view/ScrollingView", "androidx/core/view/ScrollingView"},
        {"android/support/v4/view/ViewCompat", "androidx/core/view/ViewCompat"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
    };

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
        for (String[] m : MAP) {
            // Each pair is a plain substring replace, in slash form for internal names and
            // descriptors and in dot form for names held in strings; a prefix also catches longer
            // names, so android/support/v4/view/NestedScrollingChild2 becomes
            // androidx/core/view/NestedScrollingChild2.
            s = s.replace(m[0], m[1]).replace(m[0].replace('/', '.'), m[1].replace('/', '.'));
        }
        return s;
    }

    static byte[] rewrite(byte[] b) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Magic number, then minor and major version, copied as they are.
        out.writeInt(in.readInt());
        out.writeInt(in.readInt());
        // constant_pool_count is one more than the number of slots, which are numbered from 1.
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                // readUTF and writeUTF use the same two-byte length and modified UTF-8 as
                // class-file Utf8 constants.
                case 1: out.writeUTF(rename(in.readUTF())); break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
                    out.writeInt(in.readInt()); break;
                // Long and double constants fill two pool slots, so the index skips one.
                case 5: case 6: out.writeLong(in.readLong()); i++; break;
                case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
                case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
                default: throw new IOException("constant tag " + tag);
            }
        }
        // Everything after the pool names constants only by index, so it is copied unchanged.
        out.write(in.readAllBytes());
        return bytes.toByteArray();
    }
}
