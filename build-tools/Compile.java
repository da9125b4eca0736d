/*
 * main filters a source set, clears target/classes, and then runs two compilers in order. kotlinc
 * gets the Kotlin and Java files, so Kotlin code can refer to Java types, and writes Kotlin
 * classes. javac then compiles the Java files with those classes first on its class path, so Java
 * code can refer to Kotlin types. Each compiler is a child process whose options go through an
 * argument file written by write, and run stops the build at the first failure.
 */
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

/**
 * Compiles the app: kotlinc over the Kotlin and Java sources, then javac over the Java ones, into target/classes.
 * Arguments: the project root, the app's target folder, and the list of sources kept out of the build
 * (a path from the root a line, a folder when it ends in '/', '#' starts a comment).
 */
public class Compile {
    public static void main(String[] args) throws Exception {
        Path root = Path.of(args[0]);
        Path target = Path.of(args[1]);
        List<String> keptOut = new ArrayList<>();
        for (String line : Files.readAllLines(Path.of(args[2]))) {
            // Everything from '#' to the line end is dropped, then blanks are trimmed. Example:
            // "src/main/java/a/B.kt  # old" keeps "src/main/java/a/B.kt", and a comment-only line
            // is ignored.
            line = line.replaceAll("#.*", "").trim();
            if (!line.isEmpty()) keptOut.add(line);
        }
        List<String> sources = new ArrayList<>();
        // The third folder holds the R classes written by aapt and AarTool; a folder that does not
        // exist is skipped.
        for (Path dir : List.of(root.resolve("src/main/java"), root.resolve("stubs"), target.resolve("generated-sources/aapt"))) {
            if (!Files.isDirectory(dir)) continue;
            try (Stream<Path> walk = Files.walk(dir)) {
                // Sorted so both compilers get the same order on every run.
                walk.filter(p -> p.toString().endsWith(".kt") || p.toString().endsWith(".java")).sorted().forEach(p -> {
                    String relative = root.relativize(p).toString();
                    // Paths are compared relative to the root. An entry ending in '/' removes
                    // everything under that folder, for example "stubs/" removes stubs/x/Y.java,
                    // and any other entry must equal the path exactly.
                    if (keptOut.stream().noneMatch(k -> k.endsWith("/") ? relative.startsWith(k) : relative.equals(k))) {
                        sources.add(p.toString());
                    }
                });
            }
        }
        // The file's whole trimmed content is used as one class path string.
        String classpath = Files.readString(target.resolve("compile-classpath.txt")).trim();
        Path classes = target.resolve("classes");
        // Wiped so classes of removed or kept-out sources do not stay in the output.
        if (Files.exists(classes)) {
            try (Stream<Path> walk = Files.walk(classes)) {
                walk.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
        Files.createDirectories(classes);

        // With -no-stdlib and -no-reflect kotlinc adds no Kotlin runtime by itself, so it must
        // already be on the class path read above.
        List<String> kotlinc = new ArrayList<>(List.of("-no-stdlib", "-no-reflect", "-jvm-target", "17", "-nowarn",
                "-Xnullability-annotations=@android.annotation:warn", "-Xnullability-annotations=@libcore.util:warn",
                "-module-name", "app", "-d", classes.toString(), "-cp", classpath));
        kotlinc.addAll(sources);
        write(target.resolve("kotlinc.args"), kotlinc);
        // The compiler runs in a separate JVM from the jars in target/kotlinc, with a 6 GB heap
        // and 8 MB thread stacks; "@file" makes it read its options from kotlinc.args.
        run(List.of(javaHome("java"), "-Xmx6g", "-Xss8m", "-cp", target.resolve("kotlinc") + File.separator + "*",
                "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler", "@" + target.resolve("kotlinc.args")));

        // -proc:none turns off annotation processing; the Kotlin output comes before the rest of
        // the class path.
        List<String> javac = new ArrayList<>(List.of("-nowarn", "-proc:none", "-encoding", "UTF-8", "-source", "17", "-target", "17",
                "-d", classes.toString(), "-cp", classes + File.pathSeparator + classpath));
        // Only the .java files; the .kt files were already compiled by kotlinc.
        sources.stream().filter(s -> s.endsWith(".java")).forEach(javac::add);
        write(target.resolve("javac.args"), javac);
        // -J passes the heap size to the JVM that runs javac itself.
        run(List.of(javaHome("javac"), "-J-Xmx3g", "@" + target.resolve("javac.args")));
    }

    static String javaHome(String tool) {
        // Uses the tools of the JVM that runs this program.
        return Path.of(System.getProperty("java.home"), "bin", tool).toString();
    }

    static void write(Path file, List<String> args) throws IOException {
        StringBuilder s = new StringBuilder();
        // One quoted argument per line, with backslashes and quotes escaped, as "@file" argument
        // files expect. Example: C:\x becomes "C:\\x".
        for (String a : args) s.append('"').append(a.replace("\\", "\\\\").replace("\"", "\\\"")).append("\"\n");
        Files.writeString(file, s);
    }

    static void run(List<String> command) throws Exception {
        Process p = new ProcessBuilder(command).inheritIO().start();
        // Output goes straight to this console; a non-zero exit throws with the tool's path in the
        // message.
        if (p.waitFor() != 0) throw new IllegalStateException(command.get(0) + " failed");
    }
}
