/*
 * Builds Android resources in two stages. First, main walks the AAR folders, main scope before
 * test. unpack expands each archive's jars into the matching classes folder and copies its res/
 * tree and manifest into a folder of its own, and packageOf reads that manifest's package. All the
 * while, main grows a single aapt command line, adding a -S folder and a package for every AAR
 * that has resources, and runs aapt once at the end. The main scope must be walked first, because
 * the names it records decide which test-scope AARs are skipped.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step (run by exec-maven-plugin): unpacks the AARs that copy-dependencies put in
 * target/aar/main and target/aar/test (classes.jar and libs/*.jar into target/classes or
 * target/test-classes, res/ and the manifest into target/aar/res), then has aapt make R and the
 * resource APK target/resources.ap_ from src/main/res and the AARs' resources.
 * Arguments: the target folder, the framework-res.apk that aapt links against.
 */
public class Aar {
    public static void main(String[] args) throws Exception {
        Path target = Path.of(args[0]);
        // The project's own src/main/res is the first -S folder, and each AAR with resources
        // appends its own folder after it, in sorted order.
        List<String> aapt = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res"));
        StringBuilder packages = new StringBuilder();
        List<String> mainNames = new ArrayList<>();
        for (String scope : new String[] {"main", "test"}) {
            // listFiles returns null when the folder does not exist, so a scope that has no AAR
            // folder is skipped instead of failing.
            File[] aars = target.resolve("aar").resolve(scope).toFile().listFiles();
            if (aars == null) {
                continue;
            }
            // listFiles gives no fixed order, so sorting keeps the -S folders and the
            // --extra-packages list in the same order on every run.
            Arrays.sort(aars);
            Path classes = target.resolve(scope.equals("main") ? "classes" : "test-classes");
            for (File aar : aars) {
                // Recording main names means an AAR present in both scopes, for example foo.aar,
                // is unpacked only into classes and given to aapt only once.
                if (scope.equals("main")) {
                    mainNames.add(aar.getName());
                } else if (mainNames.contains(aar.getName())) {
                    continue;
                }
                Path res = target.resolve("aar").resolve("res").resolve(aar.getName());
                // Only an AAR with res/ entries adds a -S folder and a package; one that holds
                // only jars adds nothing but its classes.
                if (unpack(aar, classes, res)) {
                    aapt.addAll(Arrays.asList("-S", res.resolve("res").toString()));
                    // Packages are joined with ':' and no leading separator, so a.b followed by
                    // c.d gives "a.b:c.d".
                    packages.append(packages.length() == 0 ? "" : ":").append(packageOf(res.resolve("AndroidManifest.xml")));
                }
            }
        }
        Path r = target.resolve("generated-sources").resolve("r");
        Files.createDirectories(r);
        // -I links against the given framework APK, -J writes the R sources under
        // generated-sources/r, and -F writes the packaged resources to resources.ap_.
        aapt.addAll(Arrays.asList("-I", args[1], "--extra-packages", packages.toString(),
                "-J", r.toString(), "-F", target.resolve("resources.ap_").toString()));
        // inheritIO sends aapt's output to this process's console; a nonzero exit stops the step
        // and reports the full command line.
        Process process = new ProcessBuilder(aapt).inheritIO().start();
        if (process.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + aapt);
        }
    }

    /** Unpacks one AAR; true when it has resources of its own. */
    private static boolean unpack(File aar, Path classes, Path res) throws IOException {
        boolean hasRes = false;
        try (ZipFile zip = new ZipFile(aar)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                if (entry.isDirectory()) {
                    continue;
                }
                // classes.jar and every jar under libs/ are all expanded into one classes tree, so
                // an entry with the same path from a later jar replaces the earlier one.
                if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                    try (InputStream in = zip.getInputStream(entry)) {
                        unjar(in, classes);
                    }
                } else if (name.startsWith("res/") || name.equals("AndroidManifest.xml")) {
                    // Only res/ entries set hasRes; the manifest is copied too but does not count
                    // by itself, and |= keeps the flag true once it is set.
                    hasRes |= name.startsWith("res/");
                    Path out = res.resolve(name);
                    // Parent folders are created for each entry, because the archive may list
                    // files without their directory entries.
                    Files.createDirectories(out.getParent());
                    try (InputStream in = zip.getInputStream(entry)) {
                        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
        return hasRes;
    }

    private static void unjar(InputStream jar, Path classes) throws IOException {
        ZipInputStream in = new ZipInputStream(jar);
        for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
            // After normalizing, a path that leaves the classes folder, such as ../x, is skipped,
            // and so is everything under META-INF, so each jar's own metadata is never copied out.
            Path out = classes.resolve(entry.getName()).normalize();
            if (entry.isDirectory() || !out.startsWith(classes) || entry.getName().startsWith("META-INF/")) {
                continue;
            }
            Files.createDirectories(out.getParent());
            // Copying from the ZipInputStream reads only the current entry's data and stops at its
            // end, leaving the stream ready for getNextEntry.
            Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private static String packageOf(Path manifest) throws IOException {
        // The package is taken from the first package="..." attribute in the raw manifest text,
        // not from an XML parse; package="a.b" yields a.b.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) {
            throw new IllegalStateException("no package in " + manifest);
        }
        return m.group(1);
    }
}
