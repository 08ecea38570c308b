"""Moves the anim type to the id that AppResources gives it.

Debian's aapt insists that type 1 of a package is attr, while the app's ids (AppResources) put
anim at type 1 (0x7f01xxxx). aapt.sh therefore builds with anim at type 2 and this script swaps
types 1 and 2 in everything aapt wrote: the R.java files, resources.arsc and every compiled XML of
the resource apk. Usage: swaptypes.py APK RDIR
"""
import os
import struct
import sys
import zipfile

A, B = 0x7F01, 0x7F02
REF_TYPES = (0x01, 0x02, 0x07, 0x08)  # reference, attribute, dynamic reference, dynamic attribute


def swap_id(value):
    top = value >> 16
    if top == A:
        return (B << 16) | (value & 0xFFFF)
    if top == B:
        return (A << 16) | (value & 0xFFFF)
    return value


def swap_u32(buf, off):
    struct.pack_into('<I', buf, off, swap_id(struct.unpack_from('<I', buf, off)[0]))


def swap_value(buf, off):
    """Res_value at off: size u16, res0 u8, dataType u8, data u32."""
    if buf[off + 3] in REF_TYPES:
        swap_u32(buf, off + 4)


def chunks(buf, start, end):
    while start < end:
        ctype, hsize, size = struct.unpack_from('<HHI', buf, start)
        yield start, ctype, hsize, size
        start += size


def patch_type(buf, pos, ctype, hsize):
    buf[pos + 8] = {1: 2, 2: 1}.get(buf[pos + 8], buf[pos + 8])
    if ctype == 0x0202:
        return
    count, entries_start = struct.unpack_from('<II', buf, pos + 12)
    for i in range(count):
        (offset,) = struct.unpack_from('<I', buf, pos + hsize + 4 * i)
        if offset == 0xFFFFFFFF:
            continue
        entry = pos + entries_start + offset
        esize, eflags = struct.unpack_from('<HH', buf, entry)
        if eflags & 0x0001:
            swap_u32(buf, entry + 8)
            (mcount,) = struct.unpack_from('<I', buf, entry + 12)
            for m in range(mcount):
                swap_u32(buf, entry + esize + 12 * m)
                swap_value(buf, entry + esize + 12 * m + 4)
        else:
            swap_value(buf, entry + esize)


def patch_arsc(data):
    buf = bytearray(data)
    hsize = struct.unpack_from('<H', buf, 2)[0]
    out = bytearray(buf[:hsize])
    for pos, ctype, chsize, size in chunks(buf, hsize, len(buf)):
        if ctype != 0x0200:
            out += buf[pos:pos + size]
            continue
        pkg = bytearray(buf[pos:pos + size])
        (type_strings,) = struct.unpack_from('<I', pkg, 268)
        # type string pool: swap the names at index 0 and 1 (offsets array after a 28-byte header)
        ts_hsize = struct.unpack_from('<H', pkg, type_strings + 2)[0]
        o0 = type_strings + ts_hsize
        a, b = struct.unpack_from('<II', pkg, o0)
        struct.pack_into('<II', pkg, o0, b, a)
        head, typed, rest = [], {}, []
        for cpos, cctype, cchsize, csize in chunks(pkg, chsize, len(pkg)):
            if cctype in (0x0201, 0x0202):
                patch_type(pkg, cpos, cctype, cchsize)
                typed.setdefault(pkg[cpos + 8], []).append(bytes(pkg[cpos:cpos + csize]))
            elif typed:
                rest.append(bytes(pkg[cpos:cpos + csize]))
            else:
                head.append(bytes(pkg[cpos:cpos + csize]))
        body = b''.join(head) + b''.join(b''.join(typed[t]) for t in sorted(typed)) + b''.join(rest)
        out += pkg[:chsize] + body
    struct.pack_into('<I', out, 4, len(out))
    return bytes(out)


def patch_xml(data):
    buf = bytearray(data)
    if len(buf) < 8 or struct.unpack_from('<H', buf, 0)[0] != 0x0003:
        return data
    hsize = struct.unpack_from('<H', buf, 2)[0]
    for pos, ctype, chsize, size in chunks(buf, hsize, len(buf)):
        if ctype == 0x0180:
            for off in range(pos + chsize, pos + size, 4):
                swap_u32(buf, off)
        elif ctype == 0x0102:
            ext = pos + chsize
            astart, asize, acount = struct.unpack_from('<HHH', buf, ext + 8)
            for i in range(acount):
                swap_value(buf, ext + astart + i * asize + 12)
        elif ctype == 0x0104:
            swap_value(buf, pos + chsize + 4)
    return bytes(buf)


def patch_apk(path):
    tmp = path + '.tmp'
    with zipfile.ZipFile(path) as zin, zipfile.ZipFile(tmp, 'w') as zout:
        for info in zin.infolist():
            data = zin.read(info)
            if info.filename == 'resources.arsc':
                data = patch_arsc(data)
            elif info.filename.endswith('.xml'):
                data = patch_xml(data)
            zout.writestr(info, data)
    os.replace(tmp, path)


def patch_r(rdir):
    for root, _, files in os.walk(rdir):
        for name in files:
            if name == 'R.java':
                path = os.path.join(root, name)
                text = open(path).read()
                text = text.replace('0x7f01', '0xSWAP').replace('0x7f02', '0x7f01').replace('0xSWAP', '0x7f02')
                open(path, 'w').write(text)


if __name__ == '__main__':
    patch_apk(sys.argv[1])
    patch_r(sys.argv[2])
