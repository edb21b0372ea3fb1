/*
 * Prepares the Android parts of a Maven build. main reads --key=value options into static fields
 * that every step then reads, and runs the steps in a fixed order. The steps share the folder
 * build/android. There, each costly step keeps a stamp of its inputs (path, size, modification
 * time) and skips itself while the stamp matches and its outputs exist. There, too, every step
 * that writes into classes or test-classes records the files it wrote, and removeStale, run last,
 * keeps only recorded files. Resources travel from copied res trees, through in-place XML
 * rewriting and two aapt runs, to javac-compiled R classes.
 */
import java.io.*;
import java.lang.reflect.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.*;

/**
 * A small stand-in for the Android Gradle plugin, run by Maven (exec-maven-plugin) in generate-sources:
 *  1. unpacks every AAR's classes.jar and libs/*.jar into the class output (test-only AARs into test-classes);
 *  2. installs aapt and android-framework-res with apt-get when missing;
 *  3. rewrites the app's and the AARs' res for aapt v1, links them with aapt and compiles R classes
 *     (the app package gets every symbol, each AAR package the symbols of its own R.txt);
 *  4. writes Robolectric's test_config.properties;
 *  5. lists the files of src/main/java for kotlinc, without the excluded paths;
 *  6. removes the previous compiler output from the class folders (kotlinc and javac always compile everything).
 * Usage: java AndroidBuild.java --basedir=DIR --build=DIR --package=PKG --android-all=JAR --excludes=GLOB,GLOB
 */
public class AndroidBuild {
    /**
     * main sets all of these before any step runs, and they are only read afterwards; work,
     * classes and testClasses are fixed folders under build.
     */
    static Path base, build, work, classes, testClasses;
    static String appPackage;
    static Path androidAll;
    static List<String> excludes = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        for (String a : args) {
            String k = a.substring(2, a.indexOf('=')), v = a.substring(a.indexOf('=') + 1);
            switch (k) {
                case "basedir" -> base = Paths.get(v).toAbsolutePath();
                case "build" -> build = Paths.get(v).toAbsolutePath();
                case "package" -> appPackage = v;
                case "android-all" -> androidAll = Paths.get(v);
                case "excludes" -> Arrays.stream(v.split(",")).map(String::trim).filter(s -> !s.isEmpty()).forEach(excludes::add);
                default -> throw new IllegalArgumentException(a);
            }
        }
        work = build.resolve("android");
        classes = build.resolve("classes");
        testClasses = build.resolve("test-classes");
        Files.createDirectories(work);
        long t0 = System.currentTimeMillis();

        kotlinSources();
        // The test list is copied into an ArrayList because Stream.toList gives an unmodifiable
        // list, and removeIf needs a mutable one.
        List<Path> mainAars = aars("main"), testAars = new ArrayList<>(aars("test"));
        Set<String> mainNames = mainAars.stream().map(p -> p.getFileName().toString()).collect(Collectors.toSet());
        // An AAR whose file name appears in both scopes is unpacked only into classes, so its
        // classes never land in both folders.
        testAars.removeIf(p -> mainNames.contains(p.getFileName().toString()));
        extractClasses(mainAars, classes, "main");
        extractClasses(testAars, testClasses, "test");
        log("AAR classes ready (%d main, %d test-only AARs)", mainAars.size(), testAars.size());

        ensureAapt();
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        resources(mainAars, manifest);
        testConfig(manifest);
        // Runs last because the records it reads are written by the steps above. A skipped step
        // keeps its record from the previous run, so its files survive.
        removeStale(classes, "extracted-main.txt", "r-classes.txt");
        removeStale(testClasses, "extracted-test.txt");
        log("done in %.1f s", (System.currentTimeMillis() - t0) / 1000.0);
    }

    static void log(String f, Object... a) { System.out.println("[AndroidBuild] " + String.format(f, a)); }

    // ---------------------------------------------------------------- Kotlin sources
    /** kotlin-maven-plugin has no excludes: kotlinc gets the files of src/main/java that are not excluded (.kt, and
     *  .java to resolve against) in the argument file build/kotlin-sources.txt, so its errors name the real files.
     *  build/kotlin-src (a source dir in the pom) holds only an empty marker file: the plugin skips a source-less run. */
    static void kotlinSources() throws IOException {
        Path src = base.resolve("src/main/java"), marker = build.resolve("kotlin-src/Marker.kt");
        Files.createDirectories(marker.getParent());
        Files.writeString(marker, "// Empty: the Kotlin sources are listed in ../kotlin-sources.txt (tools/AndroidBuild.java).\n");
        List<PathMatcher> ms = excludes.stream().map(g -> FileSystems.getDefault().getPathMatcher("glob:" + g)).toList();
        List<String> files = new ArrayList<>();
        int skipped = 0;
        if (Files.isDirectory(src)) try (Stream<Path> s = Files.walk(src)) {
            for (Path p : s.filter(Files::isRegularFile).filter(p -> p.toString().matches(".*\\.(kt|java)")).sorted().toList()) {
                Path rel = src.relativize(p);
                if (ms.stream().anyMatch(m -> m.matches(rel))) skipped++; else files.add(p.toString());
            }
        }
        Files.write(build.resolve("kotlin-sources.txt"), files);
        log("Kotlin sources: %d files of src/main/java (%d excluded)", files.size(), skipped);
    }

    // ---------------------------------------------------------------- AAR classes
    static List<Path> aars(String scope) throws IOException {
        Path d = build.resolve("aars").resolve(scope);
        // A missing scope folder means no AARs, not an error. The sorted order keeps the stamps
        // and the aapt -S order the same across runs.
        if (!Files.isDirectory(d)) return List.of();
        try (Stream<Path> s = Files.list(d)) { return s.filter(p -> p.toString().endsWith(".aar")).sorted().toList(); }
    }

    /** Unpacks classes.jar and libs/*.jar of each AAR into out; the list of written files is kept and those files are
     *  deleted before the next unpacking. Skipped when the AARs did not change and the files are all there. */
    static void extractClasses(List<Path> aars, Path out, String scope) throws Exception {
        Path record = work.resolve("extracted-" + scope + ".txt"), stamp = work.resolve("extracted-" + scope + ".stamp");
        String key = stampOf(aars);
        List<String> old = Files.exists(record) ? Files.readAllLines(record) : List.of();
        // Skipped only when the stamp matches the current AARs and every recorded file still
        // exists, so deleting one extracted class forces a full re-extraction.
        if (Files.exists(stamp) && Files.readString(stamp).equals(key) && old.stream().allMatch(f -> Files.exists(Paths.get(f)))) return;
        // The previous extraction's files go first, so classes of an AAR that was removed or
        // replaced do not stay behind.
        for (String f : old) Files.deleteIfExists(Paths.get(f));
        // The stamp is deleted before extraction and written only after the record, so a run that
        // fails midway leaves no stamp and is redone next time.
        Files.deleteIfExists(stamp);
        List<String> written = new ArrayList<>();
        for (Path aar : aars) {
            try (ZipFile z = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(z.entries())) {
                    String n = e.getName();
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar")))
                        try (InputStream in = z.getInputStream(e)) { unjar(in, out, written); }
                }
            }
        }
        Files.write(record, written);
        Files.writeString(stamp, key);
    }

    static void unjar(InputStream in, Path out, List<String> written) throws IOException {
        ZipInputStream z = new ZipInputStream(in);
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            String n = e.getName();
            // Skips directories, the jar manifest, META-INF/versions entries, module-info.class
            // files and META-INF signature files. Every other entry, META-INF/services included,
            // is copied.
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.startsWith("META-INF/versions/")
                    || n.endsWith("module-info.class") || n.matches("META-INF/.*\\.(SF|RSA|DSA)")) continue;
            Path t = out.resolve(n);
            Files.createDirectories(t.getParent());
            // REPLACE_EXISTING lets a later jar overwrite a same-named file from an earlier one;
            // the record may then list that path twice.
            Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
            written.add(t.toString());
        }
    }

    // ---------------------------------------------------------------- aapt
    static final Path AAPT = Paths.get("/usr/bin/aapt"), FRAMEWORK = Paths.get("/usr/share/android-framework-res/framework-res.apk");

    static void ensureAapt() throws Exception {
        if (Files.exists(AAPT) && Files.exists(FRAMEWORK)) return;
        log("installing aapt and android-framework-res with apt-get");
        String[] install = {"apt-get", "install", "-y", "-q", "aapt", "android-framework-res"};
        // Tries the install first. Only if it fails are the package lists updated and the install
        // repeated, and the exception comes only when the update or that second install fails.
        if (run(null, install) != 0 && (run(null, "apt-get", "update", "-q") != 0 || run(null, install) != 0))
            throw new IllegalStateException("apt-get install aapt android-framework-res failed (root needed)");
    }

    static int run(Path outFile, String... cmd) throws Exception {
        // stderr is merged into stdout. With an outFile, everything goes to that file, replacing
        // its content; otherwise it goes to this process's own console. DEBIAN_FRONTEND keeps
        // apt-get from asking questions, and the exit code is returned once the process ends.
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
        pb.environment().put("DEBIAN_FRONTEND", "noninteractive");
        if (outFile != null) pb.redirectOutput(outFile.toFile()); else pb.inheritIO();
        return pb.start().waitFor();
    }

    // ---------------------------------------------------------------- resources
    static void resources(List<Path> aars, Path manifest) throws Exception {
        Path appRes = base.resolve("src/main/res");
        Path apk = work.resolve("resources.ap_"), rtxt = work.resolve("symbols/R.txt");
        // Inputs of this step; when unchanged (and the outputs exist) it is skipped.
        String key = stampOf(aars) + stampOf(List.of(manifest, base.resolve("tools/AndroidBuild.java"))) + treeStamp(appRes);
        Path stamp = work.resolve("resources.stamp");
        // Besides a matching stamp, the apk and the app's R.class must exist, so a deleted class
        // folder brings the whole step back.
        if (Files.exists(stamp) && Files.readString(stamp).equals(key) && Files.exists(apk)
                && Files.exists(classes.resolve(appPackage.replace('.', '/') + "/R.class"))) {
            log("resources unchanged");
            return;
        }
        Files.deleteIfExists(stamp);
        Path res = work.resolve("res");
        deleteTree(res);
        // Unpack/copy each res tree; navigation folders become xml folders (aapt v1 knows no navigation type).
        List<Path> dirs = new ArrayList<>();
        Map<String, String> aarPackages = new LinkedHashMap<>();   // AAR name -> its package
        Map<String, Path> aarSymbols = new LinkedHashMap<>();      // AAR name -> its R.txt
        Set<String> navigation = new TreeSet<>();
        if (Files.isDirectory(appRes)) {
            Path d = res.resolve("app");
            try (Stream<Path> s = Files.walk(appRes)) {
                for (Path p : s.filter(Files::isRegularFile).toList()) {
                    Path rel = appRes.relativize(p);
                    String folder = rel.getName(0).toString();
                    // Only files directly inside a res folder count, as in layout/main.xml; deeper
                    // files and folders whose names start with a dot are skipped.
                    if (rel.getNameCount() != 2 || folder.startsWith(".")) continue;
                    if (folder.equals("navigation") || folder.startsWith("navigation-")) {
                        // "navigation-w600dp" becomes "xml-w600dp". The name is kept up to its
                        // first dot, so "nav_graph.xml" is recorded as "nav_graph" for the
                        // R.navigation entries added later.
                        folder = "xml" + folder.substring("navigation".length());
                        navigation.add(rel.getFileName().toString().replaceFirst("\\..*", ""));
                    }
                    Path t = d.resolve(folder).resolve(rel.getFileName());
                    Files.createDirectories(t.getParent());
                    Files.copy(p, t);
                }
            }
            dirs.add(d);
        }
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
            Path d = res.resolve(name);
            try (ZipFile z = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(z.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.startsWith("res/")) {
                        Path t = d.resolve(n.substring(4));
                        Files.createDirectories(t.getParent());
                        try (InputStream in = z.getInputStream(e)) { Files.copy(in, t); }
                    } else if (n.equals("R.txt")) {
                        Path t = work.resolve("aar-symbols").resolve(name + ".txt");
                        Files.createDirectories(t.getParent());
                        try (InputStream in = z.getInputStream(e)) { Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING); }
                        aarSymbols.put(name, t);
                    } else if (n.equals("AndroidManifest.xml")) {
                        try (InputStream in = z.getInputStream(e)) {
                            // The package is the first package="..." attribute in the manifest
                            // text; with no match, that AAR gets no R class of its own.
                            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                            if (m.find()) aarPackages.put(name, m.group(1));
                        }
                    }
                }
            }
            if (Files.isDirectory(d)) dirs.add(d);
        }
        List<Path> xmlFiles = new ArrayList<>();
        for (Path d : dirs) try (Stream<Path> s = Files.walk(d)) { s.filter(p -> p.toString().endsWith(".xml")).forEach(xmlFiles::add); }
        Map<Path, String> text = new LinkedHashMap<>();
        for (Path p : xmlFiles) text.put(p, Files.readString(p, StandardCharsets.UTF_8));

        // material's <macro>s: collected, inlined at their @macro/ uses, removed.
        Map<String, String> macros = new HashMap<>();
        // Definitions are gathered from every file before any is inlined, so a use in one AAR can
        // take a definition from another. A later definition of the same name replaces an earlier
        // one.
        Pattern macro = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
        for (String t : text.values()) for (Matcher m = macro.matcher(t); m.find(); ) macros.put(m.group(1), m.group(2).trim());
        Pattern macroUse = Pattern.compile("@macro/([\\w.]+)");
        Set<String> ids = new TreeSet<>();
        Pattern newId = Pattern.compile("@\\+id/([\\w.]+)");
        for (Map.Entry<Path, String> e : text.entrySet()) {
            String t = e.getValue(), o = t;
            t = macro.matcher(t).replaceAll("");
            // Up to ten rounds expand macros whose bodies use other macros. An unknown name is
            // left as it stands, so a file holding one keeps looping until the tenth round.
            // quoteReplacement makes dollar signs and backslashes in a body literal.
            for (int i = 0; i < 10 && t.contains("@macro/"); i++)
                t = macroUse.matcher(t).replaceAll(m -> Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
            t = t.replace("@navigation/", "@xml/");
            t = t.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)", "<item type=\"id\" name=\"$1\"/>");
            // <dimen name="w">50%</dimen> becomes <item type="dimen" name="w"
            // format="fraction">50%</item>; dimensions with units are left alone.
            t = t.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*(-?[\\d.]+%)\\s*</dimen>", "<item type=\"dimen\" name=\"$1\" format=\"fraction\">$2</item>");
            // An <attr> naming an android: attribute loses its format, so <attr
            // name="android:textSize" format="dimension"/> becomes <attr
            // name="android:textSize"/>. Other attr tags keep theirs.
            t = Pattern.compile("<attr\\b[^>]*>").matcher(t).replaceAll(m -> Matcher.quoteReplacement(
                    m.group().contains("name=\"android:") ? m.group().replaceAll("\\s+format=\"[^\"]*\"", "") : m.group()));
            for (Matcher m = newId.matcher(t); m.find(); ) ids.add(m.group(1));
            // Only changed files are written back. The map takes the rewritten text, so the
            // framework-name scan sees exactly what aapt will read.
            if (!t.equals(o)) Files.writeString(e.getKey(), t, StandardCharsets.UTF_8);
            e.setValue(t);
        }
        // Every @+id declared up front (aapt v1 rejects forward @id/ references).
        Path idsRes = res.resolve("zz-ids");
        Files.createDirectories(idsRes.resolve("values"));
        // Id names come sorted and without duplicates, and the zz-ids folder goes last in the -S
        // list.
        Files.writeString(idsRes.resolve("values/ids.xml"), "<resources>\n" + ids.stream()
                .map(i -> "  <item type=\"id\" name=\"" + i + "\"/>\n").collect(Collectors.joining()) + "</resources>\n");
        dirs.add(idsRes);

        text.put(manifest, Files.readString(manifest));
        Path ext = newerFrameworkNames(text.values());

        Path gen = work.resolve("gen");
        deleteTree(gen);
        Files.createDirectories(gen);
        Files.createDirectories(rtxt.getParent());
        // -m with -J writes R.java into package folders under gen, which was just cleared.
        // --auto-add-overlay lets later -S folders add resources the earlier ones lack. R.txt goes
        // to the symbols folder, and the linked resources go to resources.ap_.
        List<String> cmd = new ArrayList<>(List.of(AAPT.toString(), "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", ext.toString(), "-I", FRAMEWORK.toString(), "-J", gen.toString(),
                "--output-text-symbols", rtxt.getParent().toString(), "-F", apk.toString()));
        for (Path d : dirs) { cmd.add("-S"); cmd.add(d.toString()); }
        Path out = work.resolve("aapt.log");
        int rc = run(out, cmd.toArray(String[]::new));
        String aaptLog = Files.readString(out);
        if (rc != 0) {
            // Paths of the copied app res are mapped back, so ".../android/res/app/layout/a.xml"
            // is printed as "src/main/res/layout/a.xml".
            System.out.println(aaptLog.replace(res.toString() + "/app/", "src/main/res/"));
            throw new IllegalStateException("aapt failed (log: " + out + "; src/main/res is copied to " + res.resolve("app") + ")");
        }
        log("aapt linked %d res folders", dirs.size());

        rClasses(rtxt, aarPackages, aarSymbols, navigation);
        Files.writeString(stamp, key);
    }

    /** Framework names newer than API 29 (framework-res.apk's level) that the res use: their real ids from android-all's
     *  android.R, compiled into a tiny package "android" that aapt gets as the FIRST -I. */
    static Path newerFrameworkNames(Collection<String> xml) throws Exception {
        Set<String> used = new TreeSet<>();   // "type/name"
        // The first pattern turns "@android:dimen/foo" into "dimen/foo". The others find
        // ?android:foo references, android:foo="..." XML attributes and name="android:foo"
        // declarations, each recorded as "attr/foo".
        Pattern[] ps = {Pattern.compile("[@?]android:(\\w+)/([\\w.]+)"), Pattern.compile("\\?android:([\\w.]+)"),
                Pattern.compile("\\sandroid:(\\w+)\\s*="), Pattern.compile("name=\"android:(\\w+)\"")};
        for (String t : xml) {
            for (Matcher m = ps[0].matcher(t); m.find(); ) used.add(m.group(1) + "/" + m.group(2));
            for (int i = 1; i < ps.length; i++) for (Matcher m = ps[i].matcher(t); m.find(); ) used.add("attr/" + m.group(1));
        }
        Path dump = work.resolve("framework-names.txt");
        // The list of names in framework-res.apk is built from aapt's dump only when
        // framework-names.txt is missing, and is reused from then on.
        if (!Files.exists(dump)) {
            Path raw = work.resolve("framework-dump.txt");
            run(raw, AAPT.toString(), "dump", "resources", FRAMEWORK.toString());
            Pattern spec = Pattern.compile("spec resource 0x\\w+ android:(\\w+/[\\w.]+):");
            Set<String> names = new TreeSet<>();
            for (String l : Files.readAllLines(raw)) { Matcher m = spec.matcher(l); if (m.find()) names.add(m.group(1)); }
            Files.write(dump, names);
            Files.delete(raw);
        }
        Set<String> known = new HashSet<>(Files.readAllLines(dump));
        StringBuilder values = new StringBuilder(), pub = new StringBuilder();
        // A null parent limits the loader to the android-all jar and the bootstrap classes, so
        // android.R is read from android-all.
        try (URLClassLoader cl = new URLClassLoader(new URL[]{androidAll.toUri().toURL()}, null)) {
            for (String u : used) {
                if (known.contains(u)) continue;
                String type = u.substring(0, u.indexOf('/')), name = u.substring(u.indexOf('/') + 1);
                int id;
                try {
                    // A dotted name is looked up as its Java field, so "Theme.Foo" becomes field
                    // Theme_Foo of android.R$style.
                    Field f = cl.loadClass("android.R$" + type).getField(name.replace('.', '_'));
                    id = f.getInt(null);
                } catch (ReflectiveOperationException e) { continue; }   // not a framework name: aapt will say so
                // Each name gets a definition of its own type so that aapt accepts the public
                // entry below, which gives it the id read from android-all.
                String def = switch (type) {
                    case "attr" -> "<attr name=\"" + name + "\" format=\"reference|string|color|dimension|boolean|integer|float|fraction\"/>";
                    case "color", "drawable" -> "<item type=\"" + type + "\" name=\"" + name + "\">#00000000</item>";
                    case "dimen" -> "<dimen name=\"" + name + "\">0dp</dimen>";
                    case "integer" -> "<integer name=\"" + name + "\">0</integer>";
                    case "bool" -> "<bool name=\"" + name + "\">false</bool>";
                    case "string" -> "<string name=\"" + name + "\"></string>";
                    case "style" -> "<style name=\"" + name + "\"/>";
                    default -> "<item type=\"" + type + "\" name=\"" + name + "\"/>";
                };
                values.append("  ").append(def).append('\n');
                pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, name, id));
            }
        }
        // The package is named android, like the framework, so @android: references can resolve to
        // its names. -x asks aapt for non-application ids, letting it keep the ids from
        // public.xml.
        Path d = work.resolve("android-ext"), apk = work.resolve("android-ext.apk");
        deleteTree(d);
        Files.createDirectories(d.resolve("res/values"));
        Files.writeString(d.resolve("AndroidManifest.xml"), "<manifest package=\"android\"/>\n");
        Files.writeString(d.resolve("res/values/values.xml"), "<resources>\n" + values + "</resources>\n");
        Files.writeString(d.resolve("res/values/public.xml"), "<resources>\n" + pub + "</resources>\n");
        Path out = work.resolve("aapt-ext.log");
        if (run(out, AAPT.toString(), "package", "-f", "-x", "-M", d.resolve("AndroidManifest.xml").toString(),
                "-S", d.resolve("res").toString(), "-I", FRAMEWORK.toString(), "-F", apk.toString()) != 0) {
            System.out.println(Files.readString(out));
            throw new IllegalStateException("aapt failed on the newer framework names (" + d + ")");
        }
        log("%d framework names newer than framework-res.apk", pub.toString().lines().count());
        return apk;
    }

    // ---------------------------------------------------------------- R classes
    record Sym(String javaType, String type, String name, String value) {}

    static Map<String, Sym> readSymbols(Path rtxt) throws IOException {
        Map<String, Sym> m = new LinkedHashMap<>();
        for (String l : Files.readAllLines(rtxt)) {
            // R.txt lines read "javaType type name value". Splitting into at most four parts keeps
            // the spaces inside an int[] value. Lines with fewer parts are ignored, and the key is
            // "type/name".
            String[] p = l.split(" ", 4);
            if (p.length == 4) m.put(p[1] + "/" + p[2], new Sym(p[0], p[1], p[2], p[3]));
        }
        return m;
    }

    static void rClasses(Path rtxt, Map<String, String> aarPackages, Map<String, Path> aarSymbols, Set<String> navigation) throws Exception {
        Map<String, Sym> app = readSymbols(rtxt);
        for (String n : navigation) {   // R.navigation: the same ids as the xml resources they became
            Sym x = app.get("xml/" + n);
            if (x != null) app.put("navigation/" + n, new Sym("int", "navigation", n, x.value()));
        }
        Map<String, Set<String>> perPackage = new TreeMap<>();   // AAR package -> its symbol keys
        for (var e : aarPackages.entrySet()) {
            Path s = aarSymbols.get(e.getKey());
            // AARs without an R.txt, or whose package is the app's own, are skipped, since the app
            // R already holds every symbol. AARs that share a package merge their names.
            if (s == null || e.getValue().equals(appPackage)) continue;
            perPackage.computeIfAbsent(e.getValue(), k -> new LinkedHashSet<>()).addAll(readSymbols(s).keySet());
        }
        Path src = work.resolve("r-src");
        deleteTree(src);
        List<Path> files = new ArrayList<>();
        files.add(writeR(src, appPackage, app.values(), true));
        for (var e : perPackage.entrySet()) {
            // Each AAR's R lists the names from the AAR's own R.txt but takes their values from
            // the app's linked R.txt. Names the link did not produce are dropped, and a package
            // left with none gets no class.
            List<Sym> syms = e.getValue().stream().map(app::get).filter(Objects::nonNull).toList();
            if (!syms.isEmpty()) files.add(writeR(src, e.getKey(), syms, false));
        }
        Path out = work.resolve("r-classes");
        deleteTree(out);
        Files.createDirectories(out);
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        try (StandardJavaFileManager fm = javac.getStandardFileManager(null, null, StandardCharsets.UTF_8)) {
            boolean ok = javac.getTask(null, fm, null, List.of("-d", out.toString(), "--release", "17", "-nowarn",
                    "-implicit:none"), null, fm.getJavaFileObjectsFromPaths(files)).call();
            if (!ok) throw new IllegalStateException("compiling the R classes failed (" + src + ")");
        }
        List<String> written = new ArrayList<>();
        try (Stream<Path> s = Files.walk(out)) {
            for (Path p : s.filter(Files::isRegularFile).toList()) {
                // The compiled classes are copied into classes and listed in r-classes.txt, which
                // removeStale reads in order to keep them.
                Path t = classes.resolve(out.relativize(p));
                Files.createDirectories(t.getParent());
                Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
                written.add(t.toString());
            }
        }
        Files.write(work.resolve("r-classes.txt"), written);
        log("R classes for %s and %d AAR packages", appPackage, files.size() - 1);
    }

    static Path writeR(Path root, String pkg, Collection<Sym> syms, boolean app) throws IOException {
        Map<String, List<Sym>> byType = new TreeMap<>();
        for (Sym s : syms) byType.computeIfAbsent(s.type(), k -> new ArrayList<>()).add(s);
        StringBuilder b = new StringBuilder("// Generated by tools/AndroidBuild.java from aapt's R.txt\npackage " + pkg + ";\n\npublic final class R {\n");
        String mod = app ? "public static final " : "public static ";
        for (var e : byType.entrySet()) {
            b.append("  public static final class ").append(e.getKey()).append(" {\n");
            for (Sym s : e.getValue())
                b.append("    ").append(mod).append(s.javaType()).append(' ').append(s.name()).append(" = ")
                 .append(s.javaType().equals("int[]") ? "{ " + s.value().replaceAll("^\\{|\\}$", "").trim() + " }" : s.value())
                 .append(";\n");
            b.append("  }\n");
        }
        Path f = root.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, b.append("}\n"));
        return f;
    }

    // ---------------------------------------------------------------- Robolectric
    static void testConfig(Path manifest) throws IOException {
        Path assets = base.resolve("src/main/assets");
        if (!Files.isDirectory(assets)) Files.createDirectories(assets = work.resolve("assets"));
        // Robolectric looks for com/android/tools/test_config.properties on the test class path.
        // The file names the manifest, the assets, the linked resources.ap_ and the app package.
        Path f = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(f.getParent());
        Files.writeString(f, "android_merged_manifest=" + manifest + "\nandroid_merged_assets=" + assets
                + "\nandroid_resource_apk=" + work.resolve("resources.ap_") + "\nandroid_custom_package=" + appPackage + "\n");
    }

    // ---------------------------------------------------------------- clean compiler output
    /** Deletes from dir every file this tool did not put there: kotlinc and javac recompile everything anyway, and
     *  classes of moved or deleted sources would otherwise linger and hide errors. */
    static void removeStale(Path dir, String... records) throws IOException {
        if (!Files.isDirectory(dir)) return;
        Set<String> keep = new HashSet<>();
        // A record that does not exist adds nothing, so with no records at all, every file in dir
        // is deleted.
        for (String r : records) if (Files.exists(work.resolve(r))) keep.addAll(Files.readAllLines(work.resolve(r)));
        keep.add(testClasses.resolve("com/android/tools/test_config.properties").toString());
        try (Stream<Path> s = Files.walk(dir)) {
            // Matching is by path string; the records and this walk both use paths resolved from
            // the absolute build folder. Only files are deleted, and empty folders stay.
            for (Path p : s.filter(Files::isRegularFile).toList()) if (!keep.contains(p.toString())) Files.delete(p);
        }
    }

    // ---------------------------------------------------------------- helpers
    static String stampOf(List<Path> files) throws IOException {
        StringBuilder b = new StringBuilder();
        // Each file contributes "path:size:time", or "path:-" when it does not exist. Adding or
        // removing a file, or rewriting one with a new size or time, changes the key.
        for (Path p : files) b.append(p).append(':').append(Files.exists(p) ? Files.size(p) + ":" + Files.getLastModifiedTime(p) : "-").append('\n');
        return b.toString();
    }

    static String treeStamp(Path dir) throws Exception {
        if (!Files.isDirectory(dir)) return "no " + dir;
        try (Stream<Path> s = Files.walk(dir)) { return stampOf(s.sorted().toList()); }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p, LinkOption.NOFOLLOW_LINKS)) return;
        try (Stream<Path> s = Files.walk(p)) {   // walk does not follow links: the symlinked sources stay untouched
            for (Path q : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(q);
        }
    }
}
