#!/usr/bin/env python3
"""Build step run by Maven in generate-sources: unpacks the AARs that Maven copied into target/aars
(classes into target/classes, test AARs into target/test-aar-classes), links the resources with
Debian's aapt (R.java into target/generated-sources/r, resources into target/resources.ap_) and
writes Robolectric's test_config.properties."""
import glob, os, re, shutil, subprocess, zipfile

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
target = os.path.join(base, 'target')
main = os.path.join(base, 'src', 'main')
framework = '/usr/share/android-framework-res/framework-res.apk'
jarjar_rule = 'rule android.support.v4.view.** androidx.viewpager.widget.@1\n'


def extract_jar(jar, dest):
    with zipfile.ZipFile(jar) as z:
        for name in z.namelist():
            if name.endswith('/') or name.startswith('META-INF/'):
                continue
            z.extract(name, dest)


def jarjar(jar):
    rules = os.path.join(target, 'jarjar-rules.txt')
    with open(rules, 'w') as f:
        f.write(jarjar_rule)
    out = jar + '.androidx.jar'
    cp = os.pathsep.join(glob.glob(os.path.join(target, 'tools', '*.jar')))
    subprocess.run(['java', '-cp', cp, 'org.pantsbuild.jarjar.Main', 'process', rules, jar, out], check=True)
    return out


def fix_values(res):
    for path in glob.glob(os.path.join(res, 'values*', '*.xml')):
        text = open(path, encoding='utf-8').read()
        new = re.sub(r'<id name=("[^"]*")\s*/>', r'<item type="id" name=\1/>', text)
        new = re.sub(r'<id name=("[^"]*")>[^<]*</id>', r'<item type="id" name=\1/>', new)
        new = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', new)
        if new != text:
            open(path, 'w', encoding='utf-8').write(new)


def unpack(aar_dir, classes_dir, skip=()):
    res_dirs, packages = [], []
    for aar in sorted(glob.glob(os.path.join(aar_dir, '*.aar'))):
        if os.path.basename(aar) in skip:
            continue
        dest = os.path.join(target, 'aar', os.path.basename(aar)[:-4])
        shutil.rmtree(dest, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(dest)
        jars = [os.path.join(dest, 'classes.jar')] + glob.glob(os.path.join(dest, 'libs', '*.jar'))
        for jar in jars:
            if os.path.exists(jar):
                if 'pagerslidingtabstrip' in aar:
                    jar = jarjar(jar)
                extract_jar(jar, classes_dir)
        res = os.path.join(dest, 'res')
        if os.path.isdir(res) and os.listdir(res):
            fix_values(res)
            res_dirs.append(res)
            manifest = open(os.path.join(dest, 'AndroidManifest.xml'), encoding='utf-8').read()
            packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
    return res_dirs, packages


def main_():
    classes = os.path.join(target, 'classes')
    os.makedirs(classes, exist_ok=True)
    res_dirs, packages = unpack(os.path.join(target, 'aars'), classes)
    test_classes = os.path.join(target, 'test-aar-classes')
    os.makedirs(test_classes, exist_ok=True)
    unpack(os.path.join(target, 'test-aars'), test_classes, os.listdir(os.path.join(target, 'aars')))

    gen = os.path.join(target, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    manifest = os.path.join(main, 'AndroidManifest.xml')
    cmd = ['aapt', 'package', '-f', '-m', '-M', manifest, '-S', os.path.join(main, 'res')]
    for res in res_dirs:
        cmd += ['-S', res]
    cmd += ['--auto-add-overlay', '-I', framework, '-J', gen, '--extra-packages', ':'.join(packages),
            '-A', os.path.join(main, 'assets'), '-F', os.path.join(target, 'resources.ap_')]
    subprocess.run(cmd, check=True)

    for r in glob.glob(os.path.join(gen, '**', 'R.java'), recursive=True):
        text = open(r, encoding='utf-8').read()
        m = re.search(r'public static final int ColorStateListItem_lStar=(\d+);', text)
        if m and 'ColorStateListItem_android_lStar' not in text:
            text = text.replace(m.group(0), m.group(0) +
                                '\n        public static final int ColorStateListItem_android_lStar=%s;' % m.group(1))
            open(r, 'w', encoding='utf-8').write(text)

    config = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_resource_apk=%s\n' % os.path.join(target, 'resources.ap_'))
        f.write('android_merged_manifest=%s\n' % manifest)
        f.write('android_merged_assets=%s\n' % os.path.join(main, 'assets'))
        f.write('android_custom_package=com.dranelio.launcherios.widget\n')


if __name__ == '__main__':
    main_()
