/*
 * Rewrites a jar entry by entry into a new jar named by the second argument. Every entry's bytes
 * pass through unchanged except the two android.content classes. Those are parsed with ASM and
 * written back without any method named getUserId that takes no arguments and returns int. The
 * try-with-resources closes both files when the loop ends or fails.
 */
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Usage: java -cp asm.jar StripHidden.java IN.jar OUT.jar. Copies android-all, for compiling only,
 * without the hidden int Context.getUserId() that the public SDK does not have: the app declares
 * its own long getUserId() on its Application. Tests run on the real jar.
 */
public class StripHidden {
    public static void main(String[] args) throws Exception {
        try (ZipFile in = new ZipFile(args[0]); ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(Paths.get(args[1])))) {
            for (Enumeration<? extends ZipEntry> e = in.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                byte[] bytes;
                try (InputStream is = in.getInputStream(entry)) {
                    bytes = is.readAllBytes();
                }
                if (entry.getName().equals("android/content/Context.class") || entry.getName().equals("android/content/ContextWrapper.class")) {
                    // Flags 0 means no frames or max stack values are recomputed, which holds
                    // because whole methods are dropped and no other code is changed.
                    ClassWriter writer = new ClassWriter(0);
                    new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9, writer) {
                        @Override
                        public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
                            return name.equals("getUserId") && desc.equals("()I") ? null : super.visitMethod(access, name, desc, signature, exceptions);
                        }
                    }, 0);
                    bytes = writer.toByteArray();
                }
                // Only the name is carried over to the new entry: time, comment and extra fields
                // are not, and the default DEFLATED method applies.
                out.putNextEntry(new ZipEntry(entry.getName()));
                out.write(bytes);
                out.closeEntry();
            }
        }
    }
}
