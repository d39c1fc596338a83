#!/usr/bin/env python3
"""Android steps of the Maven build (generate-sources), done with Debian's aapt (v1).

Unpacks the AARs that maven-dependency-plugin copied (their classes onto the class path, their
res/ into a staged copy that aapt v1 can read), links the app's and the libraries' resources into
one resource package, writes R.java for the app and for each library package, and writes the
test_config.properties that Robolectric reads to find the manifest and the resource package.
Usage: android.py <project dir> <build dir> <local maven repository>
"""
import glob, os, re, shutil, subprocess, sys, zipfile

BASE, OUT, M2 = sys.argv[1:4]
WORK = os.path.join(OUT, 'android')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
PACKAGE = 'com.pelrilix.gk'
# Framework resources that core 1.9 and material 1.9 name but API 29's framework-res lacks; the
# ids are the public ones of android.R in android-all 15.
EXTRA_ATTRS = {'lStar': ('0x01010647', 'float')}
EXTRA_COLORS = {}


def unpack(aar, classes_dir):
    """Puts an AAR's classes on the class path; returns (name, res dir or None, R.txt, package)."""
    name = os.path.basename(aar)[:-4]
    dest = os.path.join(WORK, 'aar', name)
    stamp = os.path.join(dest, '.done')
    if not os.path.exists(stamp):
        shutil.rmtree(dest, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(dest)
        for jar in [os.path.join(dest, 'classes.jar')] + glob.glob(os.path.join(dest, 'libs', '*.jar')):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as j:
                    for entry in j.namelist():
                        if entry.endswith('.kotlin_module') or (entry.endswith('.class') and not entry.startswith('META-INF/')):
                            j.extract(entry, classes_dir)
        if os.path.isdir(os.path.join(dest, 'res')):
            fix_library_res(os.path.join(dest, 'res'))
        open(stamp, 'w').close()
    manifest = open(os.path.join(dest, 'AndroidManifest.xml'), encoding='utf-8').read()
    package = re.search(r'package="([^"]+)"', manifest).group(1)
    res = os.path.join(dest, 'res')
    return name, res if os.path.isdir(res) else None, os.path.join(dest, 'R.txt'), package


def fix_library_res(res):
    """Rewrites the newer resource syntax that aapt v1 rejects."""
    macros = {}
    for f in glob.glob(os.path.join(res, 'values*', '*.xml')):
        text = open(f, encoding='utf-8').read()
        for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
            macros[m.group(1)] = m.group(2).strip()
    for f in glob.glob(os.path.join(res, '*', '*.xml')):
        text = open(f, encoding='utf-8').read()
        new = text
        for name, value in macros.items():
            new = new.replace('@macro/' + name + '<', value + '<').replace('@macro/' + name + '"', value + '"')
        if os.path.basename(os.path.dirname(f)).startswith('values'):
            new = re.sub(r'<macro name="[^"]+">[^<]*</macro>', '', new)
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
            new = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', new)
            new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', new)
            new = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r'<attr \1', new)
            new = re.sub(r'<dimen name="([^"]+)">([-\d.]+%p?)</dimen>',
                         r'<item type="dimen" format="fraction" name="\1">\2</item>', new)
        else:
            new = new.replace('"@id/', '"@+id/')
        if new != text:
            open(f, 'w', encoding='utf-8').write(new)


def stage_app_res():
    """Copies the app's res; aapt v1 knows no res/navigation, so graphs go in as res/xml."""
    dest = os.path.join(WORK, 'app-res')
    shutil.rmtree(dest, ignore_errors=True)
    shutil.copytree(os.path.join(BASE, 'src', 'main', 'res'), dest)
    nav = os.path.join(dest, 'navigation')
    if os.path.isdir(nav):
        os.makedirs(os.path.join(dest, 'xml'), exist_ok=True)
        for f in os.listdir(nav):
            shutil.move(os.path.join(nav, f), os.path.join(dest, 'xml', f))
        os.rmdir(nav)
    for f in glob.glob(os.path.join(dest, '*', '*.xml')):
        text = open(f, encoding='utf-8').read()
        if '@navigation/' in text:
            open(f, 'w', encoding='utf-8').write(text.replace('@navigation/', '@xml/'))
    return dest


def extra_framework(library_res):
    """A small 'android' package declaring the framework resources that framework-res lacks."""
    dest = os.path.join(WORK, 'extra')
    apk = os.path.join(dest, 'extra.apk')
    if os.path.exists(apk):
        return apk
    dump = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
    known = set(re.findall(r' android:(attr|color)/(\w+):', dump))
    used = set()
    for res in library_res:
        for f in glob.glob(os.path.join(res, '*', '*.xml')):
            text = open(f, encoding='utf-8').read()
            used.update(('attr', n) for n in re.findall(r'android:(\w+)=', text))
            used.update(('attr', n) for n in re.findall(r'"android:(\w+)"', text))
            used.update(('attr', n) for n in re.findall(r'\?android:attr/(\w+)', text))
            used.update(('color', n) for n in re.findall(r'@android:color/(\w+)', text))
    public = framework_ids()
    for key in sorted(used - known):
        if key in public:
            if key[0] == 'attr':
                EXTRA_ATTRS[key[1]] = (public[key], 'reference|string|integer|boolean|color|float|dimension|fraction')
            else:
                EXTRA_COLORS[key[1]] = (public[key], '#ff000000')
    shutil.rmtree(dest, ignore_errors=True)
    os.makedirs(os.path.join(dest, 'res', 'values'))
    lines = ['<resources>']
    for name, (rid, fmt) in EXTRA_ATTRS.items():
        lines += ['<attr name="%s" format="%s"/>' % (name, fmt), '<public type="attr" name="%s" id="%s"/>' % (name, rid)]
    for name, (rid, value) in EXTRA_COLORS.items():
        lines += ['<color name="%s">%s</color>' % (name, value), '<public type="color" name="%s" id="%s"/>' % (name, rid)]
    lines.append('</resources>')
    open(os.path.join(dest, 'res', 'values', 'public.xml'), 'w').write('\n'.join(lines))
    open(os.path.join(dest, 'AndroidManifest.xml'), 'w').write(
        '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>')
    subprocess.run(['aapt', 'package', '-f', '-x', '-M', os.path.join(dest, 'AndroidManifest.xml'),
                    '-S', os.path.join(dest, 'res'), '-F', apk], check=True)
    return apk


def framework_ids():
    jar = glob.glob(os.path.join(M2, 'org', 'robolectric', 'android-all', '15-*', '*.jar'))[0]
    ids = {}
    for rtype in ('attr', 'color'):
        text = subprocess.run(['javap', '-constants', '-cp', jar, 'android.R$' + rtype],
                              capture_output=True, text=True, check=True).stdout
        for name, value in re.findall(r'int (\w+) = (-?\d+);', text):
            ids[(rtype, name)] = '0x%08x' % int(value)
    return ids


def parse_symbols(path):
    symbols = {}
    if os.path.exists(path):
        for line in open(path, encoding='utf-8'):
            parts = line.split(' ', 3)
            if len(parts) == 4:
                symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols


def write_r(package, keys, values, gen):
    """R.java of one package: its own symbols, with the app's final ids."""
    by_type = {}
    for key in keys:
        if key in values:
            by_type.setdefault(key[0], []).append(key[1])
    out = ['package %s;' % package, 'public final class R {']
    for rtype in sorted(by_type):
        out.append('  public static final class %s {' % rtype)
        for name in sorted(by_type[rtype]):
            kind, value = values[(rtype, name)]
            if kind == 'int[]':
                value = '{' + value.strip('{} ') + '}'
            out.append('    public static final %s %s = %s;' % (kind, name, value))
        out.append('  }')
    out.append('}')
    path = os.path.join(gen, *package.split('.'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'w', encoding='utf-8').write('\n'.join(out) + '\n')


def main():
    os.makedirs(WORK, exist_ok=True)
    classes = os.path.join(OUT, 'classes')
    test_classes = os.path.join(OUT, 'test-classes')
    libraries = [unpack(a, classes) for a in sorted(glob.glob(os.path.join(OUT, 'aars', '*.aar')))]
    for a in glob.glob(os.path.join(OUT, 'aars-test', '*.aar')):
        unpack(a, test_classes)
    app_res = stage_app_res()
    gen = os.path.join(OUT, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    symbols_dir = os.path.join(WORK, 'symbols')
    os.makedirs(symbols_dir, exist_ok=True)
    apk = os.path.join(WORK, 'resources.ap_')
    manifest = os.path.join(BASE, 'src', 'main', 'AndroidManifest.xml')
    cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors', '-M', manifest,
           '-I', '', '-I', FRAMEWORK, '-S', app_res]
    # Reverse name order puts material before the androidx libraries it builds on, so its
    # definitions win, and aapt numbers attrs so that its styleables keep the order its code reads
    # by index (MaterialRadioButton: buttonTint, then useMaterialThemeColors).
    for _, res, _, _ in reversed(libraries):
        if res:
            cmd += ['-S', res]
    assets = os.path.join(BASE, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    cmd += ['-m', '-J', gen, '--output-text-symbols', symbols_dir, '-F', apk]
    cmd[cmd.index('-I') + 1] = extra_framework([res for _, res, _, _ in libraries if res])
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.exit(result.stderr)
    values = parse_symbols(os.path.join(symbols_dir, 'R.txt'))
    packages = {}
    for _, _, rtxt, package in libraries:
        if package != PACKAGE:
            packages.setdefault(package, set()).update(parse_symbols(rtxt).keys())
    for package, keys in packages.items():
        if keys:
            write_r(package, keys, values, gen)
    config = os.path.join(test_classes, 'com', 'android', 'tools', 'test_config.properties')
    os.makedirs(os.path.dirname(config), exist_ok=True)
    open(config, 'w').write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n'
                            % (manifest, apk, PACKAGE))


main()
