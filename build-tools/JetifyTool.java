/*
 * main walks the AAR list, asks usesSupportLibrary about each AAR, and passes each one that
 * matches to the Jetifier Processor, writing the copy under the same file name in the output
 * folder. A copy that is newer than its source is reused. Every matching AAR, fresh or reused, is
 * recorded as absolute original path to absolute copy path in jetified.properties.
 * usesSupportLibrary looks inside the AAR's jars with contains, which opens nested jars through a
 * temporary file.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Properties;
import java.util.Set;
import java.util.zip.ZipFile;

/**
 * Rewrites the AARs that are built on the old support library (material-dialogs 0.9.x, mosby3) to AndroidX.
 * Arguments: the file that lists the AARs (path separator between them) and the output folder, which gets
 * the rewritten AARs and jetified.properties (original path = rewritten path) for AarTool.
 */
public class JetifyTool {
    public static void main(String[] args) throws Exception {
        File outDir = new File(args[1]);
        outDir.mkdirs();
        Properties substitutions = new Properties();
        // Read with the platform charset, trimmed, and split on the path separator, the same
        // format AarTool reads.
        String list = new String(Files.readAllBytes(new File(args[0]).toPath())).trim();
        for (String path : list.split(File.pathSeparator)) {
            File aar = new File(path);
            // Empty entries and AARs without support-library references get no property, so
            // AarTool keeps their listed paths.
            if (path.isEmpty() || !usesSupportLibrary(aar)) continue;
            File out = new File(outDir, aar.getName());
            // Rewrites only when the copy is missing or older than its source AAR.
            if (!out.exists() || out.lastModified() < aar.lastModified()) {
                Processor processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                        false, false, true, false, false, null);
                processor.transform2(Set.of(new FileMapping(aar, out)), true, false);
            }
            // Recorded even when the copy is reused, so the properties file lists every
            // substitution on each run; the absolute keys match AarTool's lookup.
            substitutions.setProperty(aar.getAbsolutePath(), out.getAbsolutePath());
        }
        try (FileWriter writer = new FileWriter(new File(outDir, "jetified.properties"))) {
            substitutions.store(writer, "AARs rewritten to AndroidX");
        }
    }

    private static boolean usesSupportLibrary(File aar) throws Exception {
        // AARs whose file name starts with androidx, or whose path has an androidx folder, are
        // treated as clean without opening them.
        if (aar.getName().startsWith("androidx") || aar.getPath().contains("/androidx/")) return false;
        try (ZipFile zip = new ZipFile(aar)) {
            // anyMatch stops at the first entry that matches. Checked exceptions are wrapped
            // because the lambda cannot throw them.
            return zip.stream().anyMatch(entry -> {
                try {
                    String name = entry.getName();
                    if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                        // Class files name types with slashes, so jars are searched for
                        // "android/support/"; XML uses dotted names.
                        return contains(zip.getInputStream(entry).readAllBytes(), "android/support/");
                    }
                    if (name.endsWith(".xml")) {
                        return contains(zip.getInputStream(entry).readAllBytes(), "android.support.");
                    }
                    return false;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
        }
    }

    private static boolean contains(byte[] data, String text) throws Exception {
        // Data that starts with "PK" is handled as a nested jar. It is written to a temporary file
        // so ZipFile can open it, and each entry is read uncompressed; the file is deleted in the
        // finally block.
        if (data.length > 4 && data[0] == 'P' && data[1] == 'K') {
            File tmp = File.createTempFile("jetify", ".jar");
            Files.write(tmp.toPath(), data);
            try (ZipFile jar = new ZipFile(tmp)) {
                for (var e : java.util.Collections.list(jar.entries())) {
                    // ISO-8859-1 maps each byte to exactly one char, so an ASCII text search on
                    // binary class data works byte for byte.
                    if (new String(jar.getInputStream(e).readAllBytes(), "ISO-8859-1").contains(text)) return true;
                }
                return false;
            } finally {
                tmp.delete();
            }
        }
        return new String(data, "ISO-8859-1").contains(text);
    }
}
