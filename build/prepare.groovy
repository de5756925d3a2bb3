// Build step run by gmavenplus before compiling:
// 1. each AAR's classes.jar goes on the class path in place of the .aar;
// 2. src/main/java less the pom's lists sources.notBuilt and sources.leftOut, with stubs/
//    (but stubs/host, the host-side stand-ins built with the tests), is copied to target/src-build;
// 3. Debian's aapt (v1) compiles the app's and the AARs' resources into R.java
//    files and the resource table that Robolectric reads (test_config.properties).
import java.nio.file.*
import java.util.zip.ZipFile
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def base = project.basedir
def target = new File(project.build.directory)
def aarRoot = new File(target, 'aar')
aarRoot.mkdirs()

// --- 1. AARs ---------------------------------------------------------------
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
jarHandler.language = 'java'
def libs = []   // [package, res dir]
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(aarRoot, "${a.groupId}_${a.artifactId}")
    def stamp = new File(dir, '.stamp')
    if (!stamp.exists() || stamp.text != a.version) {
        dir.deleteDir()
        dir.mkdirs()
        new ZipFile(a.file).withCloseable { zip ->
            zip.entries().each { e ->
                if (e.directory) return
                def n = e.name
                if (!(n == 'classes.jar' || n == 'AndroidManifest.xml' || n == 'R.txt' || n.startsWith('res/'))) return
                if (n.startsWith('res/') && dropResDir(n.split('/')[1])) return
                def out = new File(dir, n)
                out.parentFile.mkdirs()
                out.bytes = zip.getInputStream(e).bytes
            }
        }
        def res = new File(dir, 'res')
        if (res.exists()) fixResources(res)
        stamp.text = a.version
    }
    def jar = new File(dir, 'classes.jar')
    if (!jar.exists()) jar = createEmptyJar(jar)
    a.file = jar
    a.artifactHandler = jarHandler
    def res = new File(dir, 'res')
    def rtxt = new File(dir, 'R.txt')
    if (res.exists() && rtxt.exists() && rtxt.length() > 0) {
        def pkg = (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
        libs << [pkg, res]
    }
}

static boolean dropResDir(String name) {
    def m = name =~ /-v(\d+)$/
    return m.find() && (m.group(1) as int) >= 30
}

static File createEmptyJar(File f) {
    f.parentFile.mkdirs()
    new java.util.zip.ZipOutputStream(new FileOutputStream(f)).withCloseable { it.putNextEntry(new java.util.zip.ZipEntry('META-INF/')); it.closeEntry() }
    return f
}

// Rewrites what Debian's aapt (SDK 29) can't read in newer AARs.
static void fixResources(File res) {
    def macros = [:]
    res.eachFileRecurse { f ->
        if (!f.name.endsWith('.xml')) return
        (f.text =~ /(?s)<macro name="([^"]+)">(.*?)<\/macro>/).each { macros[it[1]] = it[2].trim() }
    }
    res.eachFileRecurse { f ->
        if (!f.name.endsWith('.xml')) return
        def t = f.text
        def o = t
        t = t.replaceAll(/(?s)\s*<macro name="[^"]+">.*?<\/macro>/, '')
        if (!macros.isEmpty()) {
            for (int i = 0; i < 3 && t.contains('@macro/'); i++)
                t = t.replaceAll(/@macro\/([A-Za-z0-9_.]+)/) { all, n -> macros.containsKey(n) ? macros[n] : all }
        }
        t = t.replaceAll(/(?s)\s*<item name="android:lStar"[^>]*>.*?<\/item>/, '')
        t = t.replaceAll(/\s*android:lStar="[^"]*"/, '')
        t = t.replaceAll(/\s*<attr name="android:lStar"\/>/, '')
        t = t.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
        t = t.replaceAll(/<dimen name="([^"]+)">(-?[0-9.]+%)<\/dimen>/, '<item type="dimen" format="fraction" name="$1">$2</item>')
        t = t.replaceAll(/<attr ([^>]*?)format="[^"]*"\s*([^>]*?name="android:(?!lStar))/, '<attr $1$2')
        t = t.replaceAll(/(<attr name="android:(?!lStar)[^"]+")\s+format="[^"]*"/, '$1')
        if (f.parentFile.name.startsWith('layout')) t = t.replace('"@id/', '"@+id/')
        if (t != o) f.text = t
    }
}

// --- 2. sources --------------------------------------------------------------
// Kotlin recompiles every source each build anyway; starting from empty class folders keeps
// classes of removed or renamed sources from lingering.
new File(target, 'classes').deleteDir()
new File(target, 'test-classes').deleteDir()
def notBuilt = ['sources.notBuilt', 'sources.leftOut'].collectMany { (project.properties[it] ?: '').readLines()*.trim().findAll { it } }.toSet()
def srcIn = new File(base, 'src/main/java').toPath()
def srcOut = new File(target, 'src-build')
def wanted = [] as Set
Files.walk(srcIn).withCloseable { s ->
    s.filter { Files.isRegularFile(it) }.each { p ->
        def rel = srcIn.relativize(p).toString().replace('\\', '/')
        if (!notBuilt.contains(rel)) wanted << rel
    }
}
def stubs = new File(base, 'stubs')
if (stubs.exists()) {
    def sp = stubs.toPath()
    Files.walk(sp).withCloseable { s ->
        s.filter { Files.isRegularFile(it) && (it.toString().endsWith('.java') || it.toString().endsWith('.kt')) }.each { p ->
            def rel = sp.relativize(p).toString().replace('\\', '/')
            if (!rel.startsWith('host/')) wanted << 'stubs:' + rel
        }
    }
}
// sync: copy changed files, remove files no longer wanted
def present = [] as Set
if (srcOut.exists()) Files.walk(srcOut.toPath()).withCloseable { s ->
    s.filter { Files.isRegularFile(it) }.each { present << srcOut.toPath().relativize(it).toString().replace('\\', '/') }
}
def outNames = [:]
wanted.each { w ->
    if (w.startsWith('stubs:')) outNames[w.substring(6)] = new File(stubs, w.substring(6))
    else outNames[w] = new File(srcIn.toFile(), w)
}
(present - outNames.keySet()).each { new File(srcOut, it).delete() }
outNames.each { rel, src ->
    def dst = new File(srcOut, rel)
    if (!dst.exists() || dst.length() != src.length() || dst.lastModified() < src.lastModified()) {
        dst.parentFile.mkdirs()
        Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES)
    }
}

// --- 3. resources --------------------------------------------------------------
def manifest = new File(base, 'src/main/AndroidManifest.xml')
def appRes = new File(base, 'src/main/res')
def assets = new File(base, 'src/main/assets')
def gen = new File(target, 'generated-sources/r')
def apk = new File(target, 'resources.ap_')
def framework = new File('/usr/share/android-framework-res/framework-res.apk')
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-J', gen.path, '-M', manifest.path, '-I', framework.path, '-F', apk.path]
// com.welbera.recording is the recording module's own package: it reads the app's resources
// through its own R, as a library module does.
cmd += ['--extra-packages', (['com.welbera.recording'] + libs.collect { it[0] }).unique().join(':')]
if (appRes.exists()) cmd += ['-S', appRes.path]
libs.each { cmd += ['-S', it[1].path] }
if (assets.exists()) cmd += ['-A', assets.path]
def newest = 0L
([manifest] + (appRes.exists() ? [appRes] : []) + (assets.exists() ? [assets] : []) + libs.collect { it[1] }).each { f ->
    if (f.isDirectory()) f.eachFileRecurse { newest = Math.max(newest, it.lastModified()) } else newest = Math.max(newest, f.lastModified())
}
def cmdStamp = new File(target, 'aapt.cmd')
if (!apk.exists() || apk.lastModified() < newest || !cmdStamp.exists() || cmdStamp.text != cmd.join(' ')) {
    gen.deleteDir()
    gen.mkdirs()
    def p = cmd.execute()
    def err = new StringBuffer()
    p.consumeProcessOutput(System.out, err)
    if (p.waitFor() != 0) throw new RuntimeException("aapt failed:\n" + err)
    // android:lStar (API 31) is not in framework-res 29: its styleable index reads the app attr lStar
    gen.eachFileRecurse { f ->
        if (f.name == 'R.java') f.text = f.text.replaceAll(/(?m)^(\s*)public static (final )?int ColorStateListItem_lStar\s*=\s*(\d+);/,
            '$1public static $2int ColorStateListItem_lStar=$3;\n$1public static $2int ColorStateListItem_android_lStar=$3;')
    }
    cmdStamp.text = cmd.join(' ')
}
// BuildConfig of the app and of the recording module, from the pom's properties.
def buildConfig = { String pkg, String fields ->
    def f = new File(gen, pkg.replace('.', '/') + '/BuildConfig.java')
    f.parentFile.mkdirs()
    f.text = "package ${pkg};\n\npublic final class BuildConfig {\n${fields}}\n"
}
def prop = { String name -> project.properties[name] ?: '' }
buildConfig('com.welbera.androidiptv',
    "    public static final String APPLICATION_ID = \"com.welbera.androidiptv\";\n" +
    "    public static final int VERSION_CODE = ${prop('app.versionCode')};\n" +
    "    public static final String VERSION_NAME = \"${prop('app.versionName')}\";\n")
buildConfig('com.welbera.recording',
    "    public static final boolean DEBUG_MODE = ${prop('recording.debugMode')};\n")
project.addCompileSourceRoot(gen.path)
project.addTestCompileSourceRoot(new File(base, 'stubs/host').path)

// Robolectric reads the binary resource table named here.
def cfg = new File(target, 'test-classes/com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
cfg.text = """android_merged_manifest=${manifest.path}
android_merged_assets=${assets.path}
android_resource_apk=${apk.path}
android_custom_package=com.welbera.androidiptv
"""
