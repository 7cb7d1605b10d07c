#!/usr/bin/env python3
# Writes the placeholder resource packs src/main/resources/0..4 (flat-colour art, silent MIDI, "#i" texts).
import os, struct, zlib

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'resources')

def pack(entries):
	# u16 LE n = entries + 1, n x u32 LE absolute offsets, then the entries
	n = len(entries) + 1
	offs = [2 + 4 * n]
	for e in entries:
		offs.append(offs[-1] + len(e))
	return struct.pack('<H', n) + b''.join(struct.pack('<I', o) for o in offs) + b''.join(entries)

def chunk(kind, data):
	return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)

def png(w, h, cols):
	# RGB PNG; cols = [(width, rgb)] columns left to right, each the full height
	row = b'\0' + b''.join(struct.pack('>I', c)[1:] * cw for cw, c in cols)
	return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
		+ chunk(b'IDAT', zlib.compress(row * h, 9)) + chunk(b'IEND', b''))

def sprite(frames, colours):
	# frames = [(w, h, ox, oy)]; colours[style][frame] = rgb
	# entry: u8 styles, u8 frames, per frame u8 w, u8 h, s8 ox, s8 oy, per style u16 BE length + PNG sheet
	out = struct.pack('BB', len(colours), len(frames))
	for f in frames:
		out += struct.pack('BBbb', *f)
	for cs in colours:
		p = png(sum(f[0] for f in frames), max(f[1] for f in frames), [(f[0], c) for f, c in zip(frames, cs)])
		out += struct.pack('>H', len(p)) + p
	return out

def flat(frames, styles, base):
	# frame i: a distinct mid colour; style 1 the same darker
	cs = []
	for s in range(styles):
		row = []
		for i in range(len(frames)):
			c = ((base * 53 + i * 37) % 200 + 40) << 16 | ((base * 29 + i * 71) % 200 + 40) << 8 | (base * 17 + i * 113) % 200 + 40
			row.append(c if s == 0 else c >> 1 & 0x7f7f7f)
		cs.append(row)
	return sprite(frames, cs)

def box(w, h, ox=0, oy=0):
	return (w, h, ox, oy)

def font(w, h, colours):
	# glyphs for chars 32..126, one box each, one colour per style
	return sprite([box(w, h)] * 95, [[c] * 95 for c in colours])

def midi():
	# format 0, one track holding only end-of-track
	return b'MThd' + struct.pack('>IHHH', 6, 0, 1, 96) + b'MTrk' + struct.pack('>I', 4) + b'\0\xff\x2f\0'

def texts():
	args = {107: 1, 108: 3, 134: 1, 160: 1, 162: 3, 163: 3, 164: 1, 165: 1, 166: 2, 172: 1, 173: 1, 175: 1,
		305: 3, 306: 1, 413: 3, 414: 2}
	return b''.join(('#%d' % i + ' %s' * args.get(i, 0)).encode('ascii') + b'\0' for i in range(415))

def chart(cells):
	return bytes([5, 10] + cells)

# hand chart rows 190..199, best first: (rank, suit) per card, rank 0 = 2 .. 12 = ace; flags = cards making the hand
HANDS = [
	([(12, 0), (11, 0), (10, 0), (9, 0), (8, 0)], 5),	# royal flush
	([(7, 1), (6, 1), (5, 1), (4, 1), (3, 1)], 5),	# straight flush
	([(10, 0), (10, 1), (10, 2), (10, 3), (3, 0)], 4),	# four of a kind
	([(11, 0), (11, 1), (11, 2), (5, 0), (5, 3)], 5),	# full house
	([(12, 2), (9, 2), (6, 2), (4, 2), (1, 2)], 5),	# flush
	([(8, 0), (7, 2), (6, 1), (5, 3), (4, 0)], 5),	# straight
	([(6, 1), (6, 2), (6, 3), (11, 0), (2, 2)], 3),	# three of a kind
	([(9, 0), (9, 3), (2, 1), (2, 2), (12, 1)], 4),	# two pair
	([(8, 2), (8, 1), (11, 0), (5, 3), (0, 1)], 2),	# pair
	([(12, 3), (10, 0), (7, 2), (4, 1), (1, 0)], 1),	# high card
]

def pack0():
	pic = png(1, 1, [(1, 0x808080)])
	e = [texts()] + [midi()] * 17 + [pic] * 17
	e.append(chart([1 if c < k else 0 for h, k in HANDS for c in range(5)]))	# 35 flags
	e.append(chart([s for h, k in HANDS for r, s in h]))	# 36 suits
	e.append(chart([r for h, k in HANDS for r, s in h]))	# 37 ranks
	return e

WHITE, YELLOW, RED, GREY, CYAN, GREEN, ORANGE, MAGENTA = 0xffffff, 0xffff40, 0xff4040, 0xa0a0a0, 0x40ffff, 0x40ff40, 0xffa040, 0xff40ff

def pack1():
	bar = [box(10 * (i + 1), 6, -5 * (i + 1), 0) for i in range(8)] + [box(8, 6, -4, 0)] * 7 + [box(88, 4, -44, 0)]
	return [
		font(4, 7, [WHITE, YELLOW, RED, GREY, CYAN, GREEN, ORANGE, MAGENTA]),	# small font
		font(6, 10, [WHITE, YELLOW, RED, GREY]),	# big font
		flat([box(80, 40, -40, -20)], 2, 1),	# loading logo, centred
		sprite([box(128, 160)], [[0x102030], [0x081018]]),	# background
		flat(bar, 2, 2),	# loading bar: 0..7 meter, 15 bar, centred on x
		flat([box(8, 8, -4, -4)] * 10, 2, 3),	# answer markers, centred
	]

def pack2():
	return [
		flat([box(18, 24)] * 13 + [box(15, 22)] * 3, 2, 10),	# cards: 0..12 battle, 13 face, 14 dimmed, 15 back
		flat([box(14, 12)] * 6, 2, 11),	# battle bet stacks
		flat([box(4, 4), box(10, 10), box(8, 8), box(8, 8), box(33, 14), box(33, 14), box(33, 14),
			box(6, 4), box(6, 4), box(30, 8), box(6, 8), box(6, 8)], 2, 12),	# HUD
		flat([box(28, 20), box(14, 20), box(14, 20), box(14, 20), box(14, 20), box(10, 8), box(10, 8), box(10, 8),
			box(8, 8), box(4, 4), box(8, 8), box(8, 8), box(8, 8), box(8, 8), box(28, 8)], 2, 13),	# table HUD
		flat([box(20, 28)], 2, 14),	# portrait box animation
		flat([box(6, 7)] * 4, 2, 15),	# suits
		flat([box(5, 7)] * 13, 2, 16),	# ranks
	] + [flat([box(22, 28)], 2, 40 + c) for c in range(8)] + [	# figures of characters 0..6, the human's figure
		flat([box(128, 50)], 2, 21), flat([box(128, 22)], 2, 22), flat([box(120, 76)], 2, 23),	# menu panels
	]

def pack3():
	return [
		flat([box(132, 20), box(8, 8), box(14, 12), box(14, 12), box(14, 12), box(8, 8), box(8, 8), box(14, 20),
			box(14, 20)], 2, 30),	# battle HUD
		flat([box(128, 9)], 2, 31),	# battle top panel
		flat([box(128, 151)], 2, 32),	# battle background
	] + [flat([box(29, 35)], 2, 33 + c) for c in range(7)]	# avatars

def pack4():
	return [sprite([box(128, 160)], [[c], [c >> 1 & 0x7f7f7f]]) for c in (0x206030, 0x203070, 0x702030)]	# tables

if __name__ == '__main__':
	if not os.path.isdir(OUT):
		os.makedirs(OUT)
	for i, p in enumerate([pack0, pack1, pack2, pack3, pack4]):
		with open(os.path.join(OUT, str(i)), 'wb') as f:
			f.write(pack(p()))
