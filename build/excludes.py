#!/usr/bin/env python3
"""Development aid: finds the source files that do not compile (with everything that then fails
through them) and writes them between the EXCLUDES markers of pom.xml. Run `mvn -q compile` once first."""
import os, re, subprocess, tempfile
os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
cp = open('target/cp.txt').read().strip() + ':target/aarclasses'
files = sorted(os.path.join(r, f) for root in ('src/main/java', 'stubs', 'target/generated-sources/r')
               if os.path.isdir(root) for r, _, fs in os.walk(root) for f in fs if f.endswith('.java'))
# kept out on purpose (README: a second copy of a screen that is built once)
KEEP_OUT = {'src/main/java/' + f for f in (
    'com/lorrenix/app/ui/player/PlayerActivity_.java',
    'app/player/listener/PlayerActivityAutoStartRunnable.java',
    'app/player/listener/PlayerActivityCompletionListener.java',
    'app/player/listener/PlayerActivityControllerGenerator.java',
    'app/player/listener/PlayerActivityItemClickListener.java',
    'app/player/listener/PlayerActivityScrollListener.java',
    'app/player/listener/VideoListAdapter2.java',
    'app/player/listener/VideoItemPlaybackListener.java')}
excluded = set(KEEP_OUT)
while True:
    with tempfile.TemporaryDirectory() as tmp:
        todo = [f for f in files if f not in excluded]
        open(tmp + '/files', 'w').write('\n'.join(todo))
        p = subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '--release', '17',
                            '-Xmaxerrs', '100000', '-d', tmp + '/c', '-sourcepath', tmp + '/none',
                            '-cp', cp, '@' + tmp + '/files'], capture_output=True, text=True)
    bad = {m.group(1) for m in re.finditer(r'^(\S+\.java):\d+: error', p.stdout + p.stderr, re.M)}
    bad = {os.path.relpath(b) for b in bad}
    if not bad:
        break
    if bad & excluded or not bad <= set(files):
        raise SystemExit('cannot exclude: ' + ' '.join(sorted(bad - set(files))))
    excluded |= bad
main = sorted(os.path.relpath(f, 'src/main/java') for f in excluded if f.startswith('src/main/java'))
others = sorted(f for f in excluded if not f.startswith('src/main/java'))
if others:
    raise SystemExit('files outside src/main/java do not compile: ' + ' '.join(others))
pom = open('pom.xml').read()
body = ''.join('            <exclude>%s</exclude>\n' % f for f in main)
pom = re.sub(r'(<!-- EXCLUDES-BEGIN[^\n]*\n).*?(<!-- EXCLUDES-END)', lambda m: m.group(1) + body + ' ' * 12 + m.group(2), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print('%d of %d files excluded' % (len(main), len(files)))
