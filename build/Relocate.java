// Run by build/prepare.sh as a single-file program (java -cp <asm jars> build/Relocate.java ...):
// copies the classes of a jar into a folder with one package prefix renamed, so that
// protobuf-javalite serves the statsd loggers' com.google.repack.protobuf imports.
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

public class Relocate {
  public static void main(String[] args) throws Exception {
    String jar = args[0], from = args[1], to = args[2];
    Path out = Path.of(args[3]);
    Remapper remapper = new Remapper() {
      @Override
      public String map(String internalName) {
        return internalName.startsWith(from) ? to + internalName.substring(from.length()) : internalName;
      }
    };
    try (ZipFile zip = new ZipFile(jar)) {
      for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
        ZipEntry entry = e.nextElement();
        String name = entry.getName();
        if (!name.endsWith(".class") || !name.startsWith(from)) continue;
        ClassWriter writer = new ClassWriter(0);
        try (InputStream in = zip.getInputStream(entry)) {
          new ClassReader(in).accept(new ClassRemapper(writer, remapper), 0);
        }
        Path target = out.resolve(remapper.map(name.substring(0, name.length() - 6)) + ".class");
        Files.createDirectories(target.getParent());
        Files.write(target, writer.toByteArray());
      }
    }
  }
}
