// Android build steps for plain Maven, run by gmavenplus in generate-sources (bindings: project, session, log).
//  1. unpack every resolved AAR to target/aar/, its classes.jar (+ libs/*.jar) into target/classes
//     (test-scoped AARs into target/test-classes), so javac and Robolectric see them;
//  2. aapt (v1) links app + library resources -> the app's R.java and the resource APK target/app-resources.ap_;
//     then an R.java for every library package, from the library's R.txt and the app's ids;
//  3. writes com/android/tools/test_config.properties, which tells Robolectric where they are.
import java.util.zip.ZipFile
import org.eclipse.aether.RepositorySystem
import org.eclipse.aether.artifact.DefaultArtifact
import org.eclipse.aether.resolution.ArtifactRequest

def target = new File(project.build.directory)
def main = new File(project.basedir, 'src/main')
def manifest = new File(main, 'AndroidManifest.xml')
def genDir = new File(target, 'generated-sources/aapt')
def apk = new File(target, 'app-resources.ap_')

def unzip = { File zip, File dest ->
    new ZipFile(zip).withCloseable { z ->
        z.entries().each { e ->
            if (e.directory || e.name.contains('..')) return
            def f = new File(dest, e.name)
            f.parentFile.mkdirs()
            z.getInputStream(e).withCloseable { f.bytes = it.bytes }
        }
    }
}
def packageOf = { File m -> (m.text =~ /package="([^"]+)"/)[0][1] }

// 1. AARs
def resDirs = []
def libSymbols = [:].withDefault { [] }   // library package -> its R.txt files
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def name = "${a.groupId}-${a.artifactId}-${a.version}"
    def dir = new File(target, "aar/${name}")
    if (!dir.exists()) unzip(a.file, dir)
    def out = new File(a.scope == 'test' ? project.build.testOutputDirectory : project.build.outputDirectory)
    def stamp = new File(out, "META-INF/aar/${name}")   // classes already unpacked there
    if (!stamp.exists()) {
        def jars = [new File(dir, 'classes.jar')] + ((new File(dir, 'libs').listFiles() ?: []) as List)
        jars.findAll { it.isFile() && it.name.endsWith('.jar') }.each { unzip(it, out) }
        stamp.parentFile.mkdirs()
        stamp.text = ''
    }
    if (a.scope == 'test') return
    def res = new File(dir, 'res')
    if (res.list()) resDirs << res
    def rtxt = new File(dir, 'R.txt')
    if (rtxt.length() > 0) libSymbols[packageOf(new File(dir, 'AndroidManifest.xml'))] << rtxt
}

// Library res is written for aapt2; rewrite the few aapt2-only forms for aapt v1:
//  <macro> (material >= 1.9): inline each @macro/name;  <id name=".."/> -> <item type="id" name=".."/>;
//  <attr name="android:x" format=".."/> in a declare-styleable (constraintlayout 2.1): drop the format;
//  <dimen name="x">30%</dimen> -> <item type="dimen" name="x">30%</item> (aapt v1 takes fractions only so);
//  a forward "@id/x" in a layout (x declared later with @+id): make it "@+id/x".
def macros = [:]
resDirs.each { r -> r.eachDirMatch(~/values.*/) { d -> d.eachFileMatch(~/.*\.xml/) { f ->
    (f.text =~ /<macro name="([^"]+)">([^<]*)<\/macro>/).each { macros[it[1]] = it[2] } } } }
resDirs.each { r -> r.eachFileRecurse { f ->
    if (!f.name.endsWith('.xml')) return
    def s = f.text
    def t = s.replaceAll(/\s*<macro name="[^"]+">[^<]*<\/macro>/, '')
             .replaceAll(/@macro\/(\w+)/) { all, n -> macros[n] }
             .replaceAll(/<id name=/, '<item type="id" name=')
             .replaceAll(/<dimen name="([^"]+)">([^<]*%)<\/dimen>/, '<item type="dimen" name="$1">$2</item>')
             .replaceAll(/<attr format="[^"]*" name="(android:[^"]+)"/, '<attr name="$1"')
             .replaceAll(/<attr name="(android:[^"]+)" format="[^"]*"/, '<attr name="$1"')
    if (!f.parentFile.name.startsWith('values')) t = t.replace('"@id/', '"@+id/')
    if (t != s) f.text = t
} }

// 2. aapt; the framework to link against comes from the Maven repository (property aapt.android.jar)
def repo = session.container.lookup(RepositorySystem)
def sdk = repo.resolveArtifact(session.repositorySession,
        new ArtifactRequest(new DefaultArtifact(project.properties['aapt.android.jar']), project.remoteProjectRepositories, null)).artifact.file
genDir.deleteDir()
genDir.mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest, '-I', sdk, '-J', genDir,
           '--output-text-symbols', target, '-F', apk, '-S', new File(main, 'res')]
resDirs.each { cmd += ['-S', it] }
if (new File(main, 'assets').isDirectory()) cmd += ['-A', new File(main, 'assets')]
def proc = new ProcessBuilder(cmd*.toString()).redirectErrorStream(true).start()
def output = proc.inputStream.text
if (proc.waitFor() != 0) throw new IllegalStateException("aapt failed:\n" + output)
if (output.trim()) log.debug(output)

// R for each library package: the names in its R.txt with the app's final ids (as the Android Gradle plugin does;
// aapt's --extra-packages would instead write the whole app R, 2.6 MB, once per library)
def ids = [:]
new File(target, 'R.txt').eachLine { l -> def p = l.split(' ', 4); ids[p[1] + ' ' + p[2]] = p }
libSymbols.each { pkg, files ->
    def byType = new TreeMap<String, Set<String>>()
    files.each { it.eachLine { l ->
        def p = l.split(' ', 4)
        def s = p.size() == 4 ? ids[p[1] + ' ' + p[2]] : null
        if (s) byType.computeIfAbsent(p[1]) { new TreeSet() } << "public static ${s[0]} ${s[2]} = ${s[3]};".toString()
    } }
    def f = new File(genDir, pkg.replace('.', '/') + '/R.java')
    f.parentFile.mkdirs()
    f.text = "package ${pkg};\n\npublic final class R {\n" + byType.collect { t, fields ->
        "  public static final class ${t} {\n    " + fields.join('\n    ') + "\n  }\n" }.join() + "}\n"
}
project.addCompileSourceRoot(genDir.path)
project.addCompileSourceRoot(new File(project.basedir, "stubs").path)   // stand-ins for services not served here

// 3. Robolectric's build-system API (read by org.robolectric.internal.DefaultManifestFactory)
def props = new Properties()
props['android_merged_manifest'] = manifest.path
props['android_resource_apk'] = apk.path
props['android_custom_package'] = packageOf(manifest)
def cfg = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
cfg.withWriter { props.store(it, null) }
log.info("aapt: ${resDirs.size()} library res dirs, R for ${libSymbols.size() + 1} packages -> ${apk.name}")
