/*
 * main picks one of two modes from its first argument: "classes" copies class files out of the
 * jars inside each listed AAR, and any other value runs resources. Both modes turn a list file
 * into AAR paths through aarList, which swaps each path for a substitutions entry. Both skip their
 * extraction when upToDate finds an unchanged stamp. The resources path runs in a fixed order:
 * unpack and fixRes, then mergeManifests, then aapt as a child process, then a read of aapt's
 * R.txt into one id table that writeLibraryR uses for every library's R class.
 */
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Takes the AARs apart for a build with Maven alone.
 * classes LIST SUBSTITUTIONS OUT: the classes of every AAR in LIST (classes.jar and libs/*.jar) into OUT.
 * resources TARGET SUBSTITUTIONS MANIFEST RES FRAMEWORK_RES EXTRA_PACKAGES SOURCE_DIR: unpacks the res of the
 * main AARs (with the rewrites that aapt1 needs), merges the manifests, runs aapt once over the app and the
 * libraries, writes each library's R class from its R.txt, takes the classes of the test-only AARs, and writes
 * the test_config.properties that Robolectric reads.
 */
public class AarTool {
    /**
     * Used with getAttributeNS and setAttributeNS on namespace-aware documents, so android:name is
     * found by its namespace and not by the prefix a manifest happens to bind.
     */
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    /**
     * Any first argument other than "classes" goes to resources, which reads args[1] to args[7]; a
     * shorter array throws ArrayIndexOutOfBoundsException.
     */
    public static void main(String[] args) throws Exception {
        if (args[0].equals("classes")) {
            List<File> aars = aarList(new File(args[1]), substitutions(new File(args[2])));
            File out = new File(args[3]);
            // The stamp sits beside OUT in its parent folder; when it matches the current paths
            // and times, main returns before any jar is opened.
            if (upToDate(new File(out.getParentFile(), "classes.stamp"), aars)) return;
            for (File aar : aars) extractClasses(aar, out);
        } else {
            resources(args);
        }
    }

    /**
     * A missing file yields empty Properties, so every lookup in aarList falls back to the path as
     * listed.
     */
    static Properties substitutions(File file) throws IOException {
        Properties p = new Properties();
        if (file.exists()) try (InputStream in = Files.newInputStream(file.toPath())) { p.load(in); }
        return p;
    }

    static List<File> aarList(File listFile, Properties substitutions) throws IOException {
        List<File> result = new ArrayList<>();
        // A missing list file becomes "", whose split gives one empty element that the loop skips,
        // so the result is an empty list.
        String list = listFile.exists() ? Files.readString(listFile.toPath()).trim() : "";
        for (String path : list.split(File.pathSeparator)) {
            if (path.isEmpty()) continue;
            // The key is the entry's absolute path, the same form JetifyTool stores. Example on
            // Unix: with "/w/a.aar=/j/a.aar" loaded, the list "/w/a.aar:b.aar" gives [/j/a.aar,
            // b.aar].
            result.add(new File(substitutions.getProperty(new File(path).getAbsolutePath(), path)));
        }
        return result;
    }

    /**
     * Returns true only when the stamp holds exactly one "path mtime" line per input, in the same
     * order. Otherwise it writes the new text and returns false, so the stamp is recorded before
     * the caller does its work. A reordered list counts as a change, and a missing file
     * contributes time 0.
     */
    static boolean upToDate(File stamp, List<File> inputs) throws IOException {
        StringBuilder text = new StringBuilder();
        for (File f : inputs) text.append(f.getPath()).append(' ').append(f.lastModified()).append('\n');
        if (stamp.exists() && Files.readString(stamp.toPath()).contentEquals(text)) return true;
        stamp.getParentFile().mkdirs();
        Files.writeString(stamp.toPath(), text);
        return false;
    }

    /**
     * Takes classes.jar and any jar whose path starts with libs/, and copies each .class entry to
     * OUT under its entry path; a class already written by an earlier jar or AAR is overwritten.
     */
    static void extractClasses(File aar, File out) throws IOException {
        try (ZipFile zip = new ZipFile(aar)) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                String name = entry.getName();
                if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                    try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(entry))) {
                        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
                            if (e.isDirectory() || !e.getName().endsWith(".class")) continue;
                            File f = new File(out, e.getName());
                            f.getParentFile().mkdirs();
                            // ZipInputStream reports end of data at the end of the current entry,
                            // so readAllBytes returns only this class file's bytes.
                            Files.write(f.toPath(), jar.readAllBytes());
                        }
                    }
                }
            }
        }
    }

    // ---- resources ----

    static void resources(String[] args) throws Exception {
        File target = new File(args[1]);
        Properties subs = substitutions(new File(args[2]));
        File appManifest = new File(args[3]);
        File appRes = new File(args[4]);
        String frameworkRes = args[5];
        String extraPackages = args[6];
        File sourceDir = new File(args[7]);
        List<File> mainAars = aarList(new File(target, "aars-main.txt"), subs);
        List<File> testAars = aarList(new File(target, "aars-test.txt"), subs);
        // Test AARs are compared with the main ones by file name alone, so a test AAR named like a
        // main AAR is dropped even when its path differs.
        testAars.removeIf(a -> mainAars.stream().anyMatch(m -> m.getName().equals(a.getName())));

        File aarDir = new File(target, "aar");
        // A changed main list wipes the whole aar folder before unpacking again, so folders of
        // AARs no longer listed disappear.
        if (!upToDate(new File(target, "aar.stamp"), mainAars)) {
            deleteTree(aarDir.toPath());
            // The folder is the file name minus a trailing ".aar", for example core-1.9.0.aar
            // unpacks to aar/core-1.9.0.
            for (File aar : mainAars) unpack(aar, new File(aarDir, aar.getName().replaceAll("\\.aar$", "")));
        }
        File testClasses = new File(target, "aar-test-classes");
        if (!upToDate(new File(target, "aar-test.stamp"), testAars)) {
            // Test classes are only added into aar-test-classes; this folder is not wiped first.
            for (File aar : testAars) extractClasses(aar, testClasses);
        }
        // Created even when there are no test AARs, so the folder always exists after this call.
        testClasses.mkdirs();

        List<File> libs = new ArrayList<>();
        // Rebuilt from mainAars even when unpacking was skipped, and in list order, which later
        // fixes the order of the -S and -A options.
        for (File aar : mainAars) libs.add(new File(aarDir, aar.getName().replaceAll("\\.aar$", "")));

        File android = new File(target, "android");
        android.mkdirs();
        File merged = new File(android, "AndroidManifest.xml");
        String appPackage = mergeManifests(appManifest, libs, merged);

        File gen = new File(target, "generated-sources/aapt");
        // Wiped on every run, so R classes of libraries no longer listed do not remain.
        deleteTree(gen.toPath());
        gen.mkdirs();
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", merged.getPath(), "-I", frameworkRes));
        // The app's res comes first, then each library's res in list order; aapt gives precedence
        // to the leftmost -S directory, so app resources win over library ones.
        if (appRes.isDirectory()) cmd.addAll(List.of("-S", appRes.getPath()));
        for (File lib : libs) if (new File(lib, "res").isDirectory()) cmd.addAll(List.of("-S", new File(lib, "res").getPath()));
        // App assets are looked for in a folder named assets beside the res folder.
        File appAssets = new File(appRes.getParentFile(), "assets");
        if (appAssets.isDirectory()) cmd.addAll(List.of("-A", appAssets.getPath()));
        for (File lib : libs) if (new File(lib, "assets").isDirectory()) cmd.addAll(List.of("-A", new File(lib, "assets").getPath()));
        // --output-text-symbols makes aapt write R.txt into the android folder, which the loop
        // below reads; -J receives the R classes of the app package and of each extra package.
        cmd.addAll(List.of("--extra-packages", extraPackages, "-J", gen.getPath(), "--output-text-symbols", android.getPath(),
                "-F", new File(android, "resources.ap_").getPath()));
        // Joined with plain spaces and no quoting, so this record is for reading and is not meant
        // to be run as is.
        Files.writeString(new File(android, "aapt-command.txt").toPath(), String.join(" ", cmd) + "\n");
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        // inheritIO puts aapt's output on this process's console; a non-zero exit stops the build
        // before R.txt is read.
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Map<String, String> values = new HashMap<>();
        for (String line : Files.readAllLines(new File(android, "R.txt").toPath())) {
            // R.txt lines are "kind type name value" and the split limit of 4 keeps an array value
            // whole. Example: "int string app_name 0x7f0e001b" maps "string app_name" to
            // "0x7f0e001b", and an int[] line keeps "{ 0x..., 0x... }" as its value.
            String[] p = line.split(" ", 4);
            values.put(p[1] + " " + p[2], p[3]);
        }
        // aapt already wrote R for these packages, so they are marked done. add returns false on a
        // repeat, so when two libraries share a package only the first gets an R class.
        Set<String> done = new HashSet<>(Arrays.asList(extraPackages.split(":")));
        done.add(appPackage);
        for (File lib : libs) {
            File rtxt = new File(lib, "R.txt");
            File manifest = new File(lib, "AndroidManifest.xml");
            // A library without an R.txt or a manifest gets no R class.
            if (!rtxt.exists() || !manifest.exists()) continue;
            String pkg = parse(manifest).getDocumentElement().getAttribute("package");
            if (!done.add(pkg)) continue;
            // When the sources already contain this package's R.java, generating another would
            // give two classes with one name, so this library is skipped with a warning.
            if (new File(sourceDir, pkg.replace('.', '/') + "/R.java").exists()) {
                System.out.println("[AarTool] WARN: " + pkg + ".R stands in the sources: not generated");
                continue;
            }
            writeLibraryR(pkg, rtxt, values, gen);
        }

        // Written into test-classes under com/android/tools so the file is on the test class path.
        File config = new File(target, "test-classes/com/android/tools/test_config.properties");
        config.getParentFile().mkdirs();
        Properties p = new Properties();
        p.setProperty("android_merged_manifest", merged.getAbsolutePath());
        p.setProperty("android_resource_apk", new File(android, "resources.ap_").getAbsolutePath());
        p.setProperty("android_custom_package", appPackage);
        // Properties.store escapes the values, for example backslashes and colons in Windows
        // paths.
        try (FileWriter w = new FileWriter(config)) { p.store(w, null); }
    }

    /**
     * A missing path is a no-op. Reverse order puts every child after its parent's name in sort
     * order before that parent, so files go before their folders; failed deletes are ignored.
     */
    static void deleteTree(Path path) throws IOException {
        if (!Files.exists(path)) return;
        try (Stream<Path> walk = Files.walk(path)) {
            walk.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
    }

    static void unpack(File aar, File dir) throws Exception {
        try (ZipFile zip = new ZipFile(aar)) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                String name = entry.getName();
                if (entry.isDirectory()) continue;
                // Only res, assets, the manifest and R.txt are kept; classes stay in the AAR for
                // extractClasses.
                if (!(name.startsWith("res/") || name.startsWith("assets/") || name.equals("AndroidManifest.xml") || name.equals("R.txt"))) continue;
                // The second path segment is the resource folder, for example "values-v31" from
                // "res/values-v31/values-v31.xml", so that whole folder is left out.
                if (name.startsWith("res/") && tooNew(name.split("/")[1])) continue;
                File f = new File(dir, name);
                f.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry)) { Files.write(f.toPath(), in.readAllBytes()); }
            }
        }
        File res = new File(dir, "res");
        // The rewrites run on the freshly unpacked copy only, never on the AAR.
        if (res.isDirectory()) fixRes(res);
    }

    /** aapt1 knows the framework of API 29: resource folders for a newer API are left out. */
    static boolean tooNew(String folder) {
        // Looks at the first "-v" followed by digits. Example: "drawable-v21" gives 21, which is
        // kept; "values-night-v31" gives 31, which is left out. A folder with no version qualifier
        // is kept.
        Matcher m = Pattern.compile("-v(\\d+)").matcher(folder);
        return m.find() && Integer.parseInt(m.group(1)) > 29;
    }

    /**
     * Non-greedy body with DOTALL so a definition may span lines and two definitions in one file
     * match separately. Group 1 is the name and group 2 is the body.
     */
    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);

    /** The rewrites that aapt1 needs in resources written for aapt2. */
    static void fixRes(File res) throws Exception {
        // Every XML file is listed first, because all macro definitions must be known before any
        // file is rewritten.
        List<Path> files;
        try (Stream<Path> walk = Files.walk(res.toPath())) {
            files = walk.filter(p -> p.toString().endsWith(".xml")).toList();
        }
        // One table for the whole res tree; a name defined twice keeps the body found last in walk
        // order.
        Map<String, String> macros = new HashMap<>();
        for (Path f : files) {
            Matcher m = MACRO.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Path f : files) {
            String text = Files.readString(f);
            String before = text;
            // Decided by the parent folder name, for example res/values-night/colors.xml counts as
            // a values file and res/layout/main.xml does not.
            boolean values = f.getParent().getFileName().toString().startsWith("values");
            for (Map.Entry<String, String> macro : macros.entrySet()) {
                // Replaces references both as element text and as quoted attribute values.
                // Example: with macro m1 = "16dp", ">@macro/m1<" becomes ">16dp<" and
                // "\"@macro/m1\"" becomes "\"16dp\"".
                text = text.replace(">@macro/" + macro.getKey() + "<", ">" + macro.getValue() + "<")
                        .replace("\"@macro/" + macro.getKey() + "\"", "\"" + macro.getValue() + "\"");
            }
            if (values) {
                // The definitions are removed after their uses are inlined.
                text = MACRO.matcher(text).replaceAll("");
                // Both the self-closing and the empty-body form of an id declaration become an
                // item of type id.
                text = text.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                text = text.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                // Only self-closing attr tags naming an android: attribute are touched.
                // android:lStar is removed entirely, and the others lose their format.
                // quoteReplacement keeps any $ or \ in the original text literal.
                text = Pattern.compile("<attr\\s+([^>]*?)/>").matcher(text).replaceAll(m -> {
                    String attrs = m.group(1);
                    if (!attrs.contains("name=\"android:")) return Matcher.quoteReplacement(m.group());
                    if (attrs.contains("name=\"android:lStar\"")) return "";
                    return Matcher.quoteReplacement("<attr " + attrs.replaceAll("\\s*format=\"[^\"]*\"", "") + "/>");
                });
                // A dimen whose text ends in %, such as <dimen name="w">50%</dimen>, becomes <item
                // type="dimen" format="fraction" name="w">50%</item>.
                text = text.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>([^<]*%)</dimen>",
                        "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
            } else {
                // Every @id reference in layouts and other non-values XML becomes a declaration,
                // for example android:layout_below="@id/title" becomes "@+id/title", so an id that
                // is only referenced still gets defined.
                text = text.replace("=\"@id/", "=\"@+id/");
                if (text.contains("android:lStar=")) {
                    // Moves the attribute into the app namespace. If that prefix is not yet bound,
                    // the res-auto binding is inserted just before the first xmlns:android.
                    text = text.replace("android:lStar=", "app:lStar=");
                    if (!text.contains("xmlns:app=")) {
                        text = text.replaceFirst("xmlns:android=", "xmlns:app=\"http://schemas.android.com/apk/res-auto\" xmlns:android=");
                    }
                }
            }
            // Only changed files are written, so untouched files keep their contents and times.
            if (!text.equals(before)) Files.writeString(f, text);
        }
    }

    static Document parse(File file) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Without namespace awareness getAttributeNS would not find android:name.
        f.setNamespaceAware(true);
        return f.newDocumentBuilder().parse(file);
    }

    /** Adds the libraries' permissions and components to the app's manifest; returns the app's package. */
    static String mergeManifests(File appManifest, List<File> libs, File out) throws Exception {
        Document app = parse(appManifest);
        Element root = app.getDocumentElement();
        String appPackage = root.getAttribute("package");
        // The first application element anywhere under the root; library permissions go just
        // before it and library components are appended to it.
        Element application = (Element) root.getElementsByTagName("application").item(0);
        Set<String> permissions = new HashSet<>();
        // Seeds the set with the app's own permissions, so a library permission with the same name
        // is not added again.
        for (Element e : children(root, "uses-permission")) permissions.add(e.getAttributeNS(ANDROID_NS, "name"));
        Map<String, Element> components = new HashMap<>();
        // Every child element of application is keyed by android:name exactly as written in the
        // app manifest, without expanding a leading dot.
        for (Element e : children(application, null)) components.put(e.getAttributeNS(ANDROID_NS, "name"), e);
        for (File lib : libs) {
            File manifest = new File(lib, "AndroidManifest.xml");
            if (!manifest.exists()) continue;
            Document doc = parse(manifest);
            Element libRoot = doc.getDocumentElement();
            String libPackage = libRoot.getAttribute("package");
            for (Element e : children(libRoot, "uses-permission")) {
                // Example: with app package com.example, "${applicationId}.permission.C2D" becomes
                // "com.example.permission.C2D".
                String name = e.getAttributeNS(ANDROID_NS, "name").replace("${applicationId}", appPackage);
                if (permissions.add(name)) {
                    Element copy = (Element) app.importNode(e, true);
                    // The copy keeps the library's other attributes and children but carries the
                    // resolved name.
                    copy.setAttributeNS(ANDROID_NS, "android:name", name);
                    root.insertBefore(copy, application);
                }
            }
            NodeList libApps = libRoot.getElementsByTagName("application");
            // A library manifest with no application element adds permissions only.
            if (libApps.getLength() == 0) continue;
            for (Element e : children((Element) libApps.item(0), null)) {
                String name = e.getAttributeNS(ANDROID_NS, "name");
                // Example with library package com.lib: ".Svc" and "Svc" both become
                // "com.lib.Svc", and "org.x.Svc" is kept as it is.
                if (name.startsWith(".")) name = libPackage + name;
                else if (!name.contains(".")) name = libPackage + "." + name;
                Element existing = components.get(name);
                if (existing != null) {
                    // A component already present keeps all its own attributes and children; only
                    // the library's meta-data children are appended to it.
                    for (Element meta : children(e, "meta-data")) existing.appendChild(app.importNode(meta, true));
                    continue;
                }
                Element copy = (Element) app.importNode(e, true);
                copy.setAttributeNS(ANDROID_NS, "android:name", name);
                // Resolves the placeholder in attributes of the copy and of all its descendants.
                replacePlaceholders(copy, appPackage);
                application.appendChild(copy);
                // Registered so a later library declaring the same component merges into this
                // copy.
                components.put(name, copy);
            }
        }
        var t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        // Writes the whole edited app document, indented, to the merged manifest file.
        t.transform(new DOMSource(app), new StreamResult(out));
        return appPackage;
    }

    /**
     * Recurses into every child element; text content is not changed.
     */
    static void replacePlaceholders(Element e, String appPackage) {
        var attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Node a = attrs.item(i);
            if (a.getNodeValue().contains("${applicationId}")) a.setNodeValue(a.getNodeValue().replace("${applicationId}", appPackage));
        }
        for (Element c : children(e, null)) replacePlaceholders(c, appPackage);
    }

    /**
     * Direct children only. A null tag means every element child. The tag is compared with the
     * node name as written, including any prefix.
     */
    static List<Element> children(Element parent, String tag) {
        List<Element> result = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (tag == null || n.getNodeName().equals(tag))) result.add((Element) n);
        }
        return result;
    }

    /** The library's own symbols with the ids of the one table aapt made; stale names get 0. */
    static void writeLibraryR(String pkg, File rtxt, Map<String, String> values, File gen) throws IOException {
        // The TreeMap sorts the nested classes by type name; inside a type, declarations keep
        // R.txt order.
        Map<String, List<String>> types = new TreeMap<>();
        for (String line : Files.readAllLines(rtxt.toPath())) {
            String[] p = line.split(" ", 4);
            // Lines with fewer than four fields are skipped.
            if (p.length < 4) continue;
            String kind = p[0], type = p[1], name = p[2];
            String value = values.get(type + " " + name);
            // fixRes renamed android:lStar to the app namespace, so the table has, for example,
            // "styleable ColorStateListItem_lStar" where the library expects "styleable
            // ColorStateListItem_android_lStar".
            if (value == null && name.endsWith("_android_lStar")) value = values.get(type + " " + name.replace("_android_lStar", "_lStar"));
            // A name absent from the table becomes 0, or an empty array for int[], so the R class
            // still compiles.
            if (value == null) value = kind.equals("int[]") ? "{ }" : "0";
            String decl = kind.equals("int[]")
                    ? "public static final int[] " + name + " = " + value + ";"
                    : "public static final int " + name + " = " + value + ";";
            types.computeIfAbsent(type, k -> new ArrayList<>()).add(decl);
        }
        StringBuilder s = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, List<String>> type : types.entrySet()) {
            s.append("  public static final class ").append(type.getKey()).append(" {\n");
            for (String decl : type.getValue()) s.append("    ").append(decl).append('\n');
            s.append("  }\n");
        }
        s.append("}\n");
        // The path follows the package, for example com.lib becomes gen/com/lib/R.java.
        File out = new File(gen, pkg.replace('.', '/') + "/R.java");
        out.getParentFile().mkdirs();
        Files.writeString(out.toPath(), s, StandardCharsets.UTF_8);
    }
}
