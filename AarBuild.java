/*
 * Makes the AAR libraries in the target directory usable by an aapt v1 build. main goes through
 * each .aar in sorted order: unzip expands it under target/aar/<name>, and unzipClasses merges its
 * jars into the classes directory. In the main build only, it also records the manifest package
 * and has copyRes write a rewritten copy of res under target/aar-res. aapt then compiles
 * src/main/res plus those copies into resources.ap_ and a single R.java, which writeR moves into
 * the FULL_R package and mirrors into each library package through subclass stubs. Test mode ends
 * after the classes are merged.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build helper started by maven-antrun: unpacks the AARs that maven-dependency-plugin copied, runs
 * Debian's aapt over the app's and the libraries' resources, and writes the R classes.
 * Usage: java AarBuild.java main|test TARGET_DIR
 */
public class AarBuild {
    /**
     * Passed to aapt with -I so that android: attributes and framework styles resolve; this is a
     * fixed system path, not a project file.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Package that receives aapt's R class; writeR builds the output path and every stub's
     * superclass name from it.
     */
    static final String FULL_R = "com.belnovia.tech.aapt";

    public static void main(String[] args) throws Exception {
        // args[1] is the target directory; any first argument other than "test" runs the main
        // build.
        Path target = Paths.get(args[1]);
        boolean test = args[0].equals("test");
        Path classes = target.resolve(test ? "test-classes" : "classes");
        Path aars = target.resolve(test ? "aar-test-files" : "aar-files");
        List<String> resDirs = new ArrayList<>();
        // Maps a library's manifest package to its AAR file name; only the keys are read later,
        // and the TreeMap makes the stubs come out in package order.
        Map<String, String> packages = new TreeMap<>();
        for (Path aar : list(aars)) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = target.resolve("aar").resolve(name);
            unzip(aar, dir);
            // Merges classes.jar first, then each jar under libs in sorted order; a later jar's
            // file replaces an earlier one with the same name, and the exists check skips an AAR
            // that has no classes.jar.
            for (Path jar : Stream.concat(Stream.of(dir.resolve("classes.jar")), list(dir.resolve("libs")).stream()).collect(Collectors.toList())) {
                if (Files.exists(jar)) unzipClasses(jar, classes);
            }
            // Test dependencies only add classes, so their resources and packages stay out of the
            // aapt run.
            if (test) continue;
            // Reads the first package attribute from the raw manifest text; a manifest without one
            // gets no R stub, but its res is still compiled.
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
            if (m.find()) packages.put(m.group(1), name);
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) {
                Path out = target.resolve("aar-res").resolve(name).resolve("res");
                copyRes(res, out);
                resDirs.add(out.toString());
            }
        }
        if (test) return;
        // Sorts the -S directories: the path containing com.google.android.material.material comes
        // first (false sorts before true), then the rest alphabetically. aapt gives the earliest
        // -S directory precedence on a clash, so src/main/res wins over every library, and
        // material wins over the other libraries.
        resDirs.sort(Comparator.comparing((String s) -> !s.contains("com.google.android.material.material")).thenComparing(s -> s));
        Path rawR = target.resolve("aapt-raw-r");
        // -f overwrites, -m creates package directories under -J for R.java, and -F writes the
        // compiled bundle resources.ap_.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m",
                "-M", "src/main/AndroidManifest.xml", "-I", FRAMEWORK, "--auto-add-overlay",
                "-F", target.resolve("resources.ap_").toString(), "-J", rawR.toString(), "-S", "src/main/res"));
        for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
        Files.createDirectories(rawR);
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // On a non-zero aapt exit the build stops here, so no R source is written.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        // aapt names R after the app manifest's package, which is why this input path is fixed.
        writeR(rawR.resolve("com/belnovia/tech/R.java"), target.resolve("generated-sources/aapt"), packages.keySet());
    }

    /**
     * Returns the entries of dir sorted by path, or an empty list when dir is missing, so absent
     * aar-files or libs folders are not an error and runs follow a stable order.
     */
    static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) { return s.sorted().collect(Collectors.toList()); }
    }

    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            // Parent folders are created per file, because an archive need not list its directory
            // entries.
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = dir.resolve(e.getName()).normalize();
                if (e.isDirectory()) continue;
                Files.createDirectories(out.getParent());
                // REPLACE_EXISTING lets a rebuild extract over the previous run's files.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void unzipClasses(Path jar, Path classes) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // META-INF is skipped, so manifests and signature files from different jars do not
                // overwrite each other in the classes directory.
                if (e.isDirectory() || e.getName().startsWith("META-INF")) continue;
                Path out = classes.resolve(e.getName()).normalize();
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Copies a library's res, rewriting what only aapt2 understands for Debian's aapt v1. */
    static void copyRes(Path res, Path out) throws IOException {
        // Maps each macro name to its trimmed body, collected from every kept xml file before any
        // file is written, so a @macro reference resolves no matter which file defines it.
        Map<String, String> macros = new HashMap<>();
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">(.*?)</macro>", Pattern.DOTALL);
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
        // Drops files whose top-level qualifier directory has an API level above 29: values-v31
        // goes (31 > 29) while drawable-v24 stays. Only the first -v<digits> in the name counts.
        files.removeIf(f -> {
            Matcher v = Pattern.compile("-v(\\d+)").matcher(res.relativize(f).getName(0).toString());
            return v.find() && Integer.parseInt(v.group(1)) > 29;
        });
        for (Path f : files) {
            if (!f.toString().endsWith(".xml")) continue;
            Matcher m = macro.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Path f : files) {
            Path dest = out.resolve(res.relativize(f).toString());
            Files.createDirectories(dest.getParent());
            String dirName = res.relativize(f).getName(0).toString();
            // Non-xml files such as images are copied byte for byte; only xml gets the text
            // rewrites.
            if (!f.toString().endsWith(".xml")) { Files.copy(f, dest, StandardCopyOption.REPLACE_EXISTING); continue; }
            String x = Files.readString(f);
            // Removes macro definitions from the copy and replaces each @macro/name reference with
            // the collected body; quoteReplacement keeps any $ or \ in a body literal.
            x = macro.matcher(x).replaceAll("");
            Matcher m = Pattern.compile("@macro/([\\w.]+)").matcher(x);
            StringBuilder sb = new StringBuilder();
            while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.get(m.group(1))));
            x = m.appendTail(sb).toString();
            // Values files: a bare id becomes an item of type id, an android: attr loses its
            // format, a percent dimen such as <dimen name="d">50%</dimen> becomes <item name="d"
            // type="dimen">50%</item>, and the android:lStar declaration is removed.
            if (dirName.startsWith("values")) {
                x = x.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                x = x.replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"\\s*/>", "<attr name=\"$1\"/>");
                x = x.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item name=\"$1\" type=\"dimen\">$2</item>");
                x = x.replaceAll("<attr name=\"android:lStar\"\\s*/>", "");
            }
            // In layouts every "@id/ reference becomes "@+id/, so aapt creates an id that no
            // values file declares.
            if (dirName.startsWith("layout")) x = x.replace("\"@id/", "\"@+id/");
            Files.writeString(dest, x);
        }
    }

    /** Repackages aapt's R as the full R, and gives each library package a subclass stub of it. */
    static void writeR(Path raw, Path gen, Set<String> packages) throws IOException {
        // Strips block comments, moves the class into FULL_R's package, and removes final from the
        // nested classes so the library stubs can extend them.
        String r = Files.readString(raw)
                .replaceAll("(?s)/\\*.*?\\*/", "")
                .replace("package com.belnovia.tech;", "package " + FULL_R + ";")
                .replace("public static final class", "public static class");
        // Inserts ColorStateListItem_android_lStar with the same value right after
        // ColorStateListItem_lStar; if that field is absent, replaceFirst leaves the text
        // unchanged.
        r = r.replaceFirst("(public static final int ColorStateListItem_lStar = (\\w+);)",
                "$1\n        public static final int ColorStateListItem_android_lStar = $2;");
        Path full = gen.resolve(FULL_R.replace('.', '/')).resolve("R.java");
        Files.createDirectories(full.getParent());
        Files.writeString(full, r);
        // Collects the nested type names, such as id or string, from the rewritten text; these
        // drive the stub contents.
        Matcher m = Pattern.compile("public static class (\\w+) \\{").matcher(r);
        List<String> types = new ArrayList<>();
        while (m.find()) types.add(m.group(1));
        // Writes one stub R per library package, with each nested class extending FULL_R's
        // counterpart; static fields are inherited, so pkg.R.id.x compiles to FULL_R's value. A
        // library declaring the app's own package gets no stub.
        for (String pkg : packages) {
            if (pkg.equals("com.belnovia.tech")) continue;
            StringBuilder sb = new StringBuilder("package " + pkg + ";\npublic final class R {\n");
            for (String t : types) sb.append("  public static final class ").append(t).append(" extends ")
                    .append(FULL_R).append(".R.").append(t).append(" {}\n");
            Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, sb.append("}\n").toString());
        }
    }
}
