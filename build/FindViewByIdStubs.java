import java.io.*;
import java.nio.file.*;
import java.util.zip.*;
import org.objectweb.asm.*;

/**
 * Writes compile-time copies of the framework classes whose findViewById the SDK's android.jar leaves without a
 * nullability annotation (android-all has @Nullable there, which Kotlin would read as strict).
 * usage: java -cp asm.jar FindViewByIdStubs.java <android-all.jar> <output dir>
 */
public class FindViewByIdStubs {
    static final String[] CLASSES = {"android/app/Activity", "android/view/View", "android/view/Window", "android/app/Dialog"};

    public static void main(String[] args) throws IOException {
        try (ZipFile jar = new ZipFile(args[0])) {
            // nested classes go along: Kotlin looks them up beside their outer class
            for (ZipEntry entry : java.util.Collections.list(jar.entries())) {
                for (String name : CLASSES) {
                    if (entry.getName().startsWith(name + "$")) {
                        Path out = Paths.get(args[1], entry.getName());
                        Files.createDirectories(out.getParent());
                        Files.copy(jar.getInputStream(entry), out, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
            for (String name : CLASSES) {
                ClassReader reader = new ClassReader(jar.getInputStream(jar.getEntry(name + ".class")));
                ClassWriter writer = new ClassWriter(0);
                reader.accept(new ClassVisitor(Opcodes.ASM9, writer) {
                    @Override
                    public MethodVisitor visitMethod(int access, String method, String desc, String sig, String[] exc) {
                        MethodVisitor mv = super.visitMethod(access, method, desc, sig, exc);
                        if (!method.equals("findViewById")) return mv;
                        return new MethodVisitor(Opcodes.ASM9, mv) {
                            @Override
                            public AnnotationVisitor visitAnnotation(String annotation, boolean visible) {
                                return annotation.equals("Landroid/annotation/Nullable;") ? null : super.visitAnnotation(annotation, visible);
                            }
                        };
                    }
                }, 0);
                Path out = Paths.get(args[1], name + ".class");
                Files.createDirectories(out.getParent());
                Files.write(out, writer.toByteArray());
            }
        }
    }
}
