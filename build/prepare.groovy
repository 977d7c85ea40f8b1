// Build step run by gmavenplus at generate-sources: unpacks the AAR libraries, puts their classes on
// the class paths, and makes R (for the app's packages and each library's) with Debian's aapt.
import groovy.xml.XmlSlurper
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def base = project.basedir
def target = new File(project.build.directory)
def aarDir = new File(target, 'aar')
def resDirs = []
def libPackages = []

project.artifacts.findAll { it.type == 'aar' }.each { art ->
    def dir = new File(aarDir, "${art.groupId}-${art.artifactId}-${art.version}")
    if (!dir.exists()) {
        ant.unzip(src: art.file, dest: dir)
        def res = new File(dir, 'res')
        if (res.exists()) {
            res.eachFileRecurse { f ->
                if (!f.name.endsWith('.xml')) return
                def text = f.getText('UTF-8')
                def fixed = text.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                        .replaceAll(/(<attr name="android:[^"]+")\s+format="[^"]*"/, '$1')
                        .replaceAll(/<attr format="[^"]*"\s+(name="android:[^"]+")/, '<attr $1')
                        .replaceAll(/<attr name="android:lStar"\s*\/>/, '')
                        .replaceAll(/<item name="android:lStar">[^<]*<\/item>/, '')
                        .replaceAll(/\s*android:lStar="[^"]*"/, '')
                if (!f.parentFile.name.startsWith('values')) fixed = fixed.replace('"@id/', '"@+id/')
                if (fixed != text) f.setText(fixed, 'UTF-8')
            }
        }
        def libs = new File(dir, 'libs')
        if (libs.exists() && libs.list().length > 0) {
            def all = new File(dir, 'all')
            ant.unzip(src: new File(dir, 'classes.jar'), dest: all)
            libs.eachFileMatch(~/.*\.jar/) { ant.unzip(src: it, dest: all) }
        }
    }
    def res = new File(dir, 'res')
    if (res.exists() && res.list().length > 0) resDirs << res
    def manifest = new File(dir, 'AndroidManifest.xml')
    if (manifest.exists()) libPackages << new XmlSlurper().parse(manifest).@package.toString()
    def all = new File(dir, 'all')
    art.file = all.exists() ? all : new File(dir, 'classes.jar')
    def handler = new DefaultArtifactHandler('aar')
    handler.addedToClasspath = true
    handler.language = 'java'
    art.artifactHandler = handler
}

def appPackages = ['com.garvetra.common', 'com.garvetra.app_real']
def rDir = new File(target, 'generated-sources/r')
def rLibDir = new File(target, 'generated-sources/r-lib')
[rDir, rLibDir].each { ant.delete(dir: it); it.mkdirs() }
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', "$base/src/main/AndroidManifest.xml",
           '-I', '/usr/share/android-framework-res/framework-res.apk',
           '-S', "$base/src/main/res"]
resDirs.each { cmd += ['-S', it.path] }
cmd += ['--extra-packages', (appPackages + libPackages.unique()).join(':'),
        '-J', rLibDir.path, '-F', new File(target, 'resources.ap_').path]
def proc = cmd.execute()
def out = new StringBuffer()
proc.consumeProcessOutput(out, out)
if (proc.waitFor() != 0) throw new IllegalStateException("aapt failed:\n$out")

// Strip aapt's comments; the app's R classes go to kotlinc and javac, the libraries' to javac only.
rLibDir.eachFileRecurse { f ->
    if (!f.name.endsWith('R.java')) return
    def text = f.getText('UTF-8').replaceAll(/(?s)\/\*.*?\*\//, '').replaceAll(/\n\s*\n/, '\n')
    def pkg = (text =~ /package ([\w.]+);/)[0][1]
    def dest = (pkg == 'com.garvetra.weiguang' || pkg in appPackages) ? new File(rDir, pkg.replace('.', '/') + '/R.java') : f
    dest.parentFile.mkdirs()
    dest.setText(text, 'UTF-8')
    if (dest != f) f.delete()
}
project.addCompileSourceRoot("$base/stubs")
project.addCompileSourceRoot(rDir.path)
project.addCompileSourceRoot(rLibDir.path)
