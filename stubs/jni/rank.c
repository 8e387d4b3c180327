/*
 * Stand-in for the native library "rank" (librank.so) that com.elvetro.rank.RankImpl loads.
 * md5(str) returns the lower-case MD5 hex digest of str's (UTF-8) bytes.
 * The real signature(str) is the maker's hidden scheme, not known here: this stand-in signs
 * with the same MD5, and the stand-in rank server (stubs/java) checks exactly that.
 */
#include <jni.h>
#include <stdint.h>
#include <string.h>

typedef struct {
	uint32_t a, b, c, d;
	uint64_t len;
	unsigned char buf[64];
} md5_ctx;

static const uint32_t K[64] = {
	0xd76aa478, 0xe8c7b756, 0x242070db, 0xc1bdceee, 0xf57c0faf, 0x4787c62a, 0xa8304613, 0xfd469501,
	0x698098d8, 0x8b44f7af, 0xffff5bb1, 0x895cd7be, 0x6b901122, 0xfd987193, 0xa679438e, 0x49b40821,
	0xf61e2562, 0xc040b340, 0x265e5a51, 0xe9b6c7aa, 0xd62f105d, 0x02441453, 0xd8a1e681, 0xe7d3fbc8,
	0x21e1cde6, 0xc33707d6, 0xf4d50d87, 0x455a14ed, 0xa9e3e905, 0xfcefa3f8, 0x676f02d9, 0x8d2a4c8a,
	0xfffa3942, 0x8771f681, 0x6d9d6122, 0xfde5380c, 0xa4beea44, 0x4bdecfa9, 0xf6bb4b60, 0xbebfbc70,
	0x289b7ec6, 0xeaa127fa, 0xd4ef3085, 0x04881d05, 0xd9d4d039, 0xe6db99e5, 0x1fa27cf8, 0xc4ac5665,
	0xf4292244, 0x432aff97, 0xab9423a7, 0xfc93a039, 0x655b59c3, 0x8f0ccc92, 0xffeff47d, 0x85845dd1,
	0x6fa87e4f, 0xfe2ce6e0, 0xa3014314, 0x4e0811a1, 0xf7537e82, 0xbd3af235, 0x2ad7d2bb, 0xeb86d391
};

static const int R[64] = {
	7, 12, 17, 22, 7, 12, 17, 22, 7, 12, 17, 22, 7, 12, 17, 22,
	5, 9, 14, 20, 5, 9, 14, 20, 5, 9, 14, 20, 5, 9, 14, 20,
	4, 11, 16, 23, 4, 11, 16, 23, 4, 11, 16, 23, 4, 11, 16, 23,
	6, 10, 15, 21, 6, 10, 15, 21, 6, 10, 15, 21, 6, 10, 15, 21
};

static void md5_block(md5_ctx *c, const unsigned char *p)
{
	uint32_t w[16], a = c->a, b = c->b, cc = c->c, d = c->d, f, t;
	int i, g;
	for (i = 0; i < 16; i++)
		w[i] = p[i * 4] | (p[i * 4 + 1] << 8) | (p[i * 4 + 2] << 16) | ((uint32_t)p[i * 4 + 3] << 24);
	for (i = 0; i < 64; i++) {
		if (i < 16) { f = (b & cc) | (~b & d); g = i; }
		else if (i < 32) { f = (d & b) | (~d & cc); g = (5 * i + 1) % 16; }
		else if (i < 48) { f = b ^ cc ^ d; g = (3 * i + 5) % 16; }
		else { f = cc ^ (b | ~d); g = (7 * i) % 16; }
		t = d; d = cc; cc = b;
		f = a + f + K[i] + w[g];
		b = b + ((f << R[i]) | (f >> (32 - R[i])));
		a = t;
	}
	c->a += a; c->b += b; c->c += cc; c->d += d;
}

static void md5_hex(const unsigned char *data, size_t n, char *out)
{
	md5_ctx c = { 0x67452301, 0xefcdab89, 0x98badcfe, 0x10325476, 0, {0} };
	unsigned char digest[16];
	size_t i, rest;
	int j;
	for (i = 0; i + 64 <= n; i += 64)
		md5_block(&c, data + i);
	rest = n - i;
	memcpy(c.buf, data + i, rest);
	c.buf[rest++] = 0x80;
	if (rest > 56) {
		memset(c.buf + rest, 0, 64 - rest);
		md5_block(&c, c.buf);
		rest = 0;
	}
	memset(c.buf + rest, 0, 56 - rest);
	c.len = (uint64_t)n * 8;
	for (j = 0; j < 8; j++)
		c.buf[56 + j] = (unsigned char)(c.len >> (8 * j));
	md5_block(&c, c.buf);
	for (j = 0; j < 4; j++) {
		digest[j] = c.a >> (8 * j);
		digest[4 + j] = c.b >> (8 * j);
		digest[8 + j] = c.c >> (8 * j);
		digest[12 + j] = c.d >> (8 * j);
	}
	for (j = 0; j < 16; j++) {
		out[j * 2] = "0123456789abcdef"[digest[j] >> 4];
		out[j * 2 + 1] = "0123456789abcdef"[digest[j] & 15];
	}
	out[32] = 0;
}

static jstring md5_of(JNIEnv *env, jstring str)
{
	char hex[33];
	const char *s = (*env)->GetStringUTFChars(env, str, NULL);
	if (s == NULL)
		return NULL;
	md5_hex((const unsigned char *)s, strlen(s), hex);
	(*env)->ReleaseStringUTFChars(env, str, s);
	return (*env)->NewStringUTF(env, hex);
}

JNIEXPORT jstring JNICALL Java_com_elvetro_rank_RankImpl_md5(JNIEnv *env, jclass cls, jstring str)
{
	return md5_of(env, str);
}

JNIEXPORT jstring JNICALL Java_com_elvetro_rank_RankImpl_signature(JNIEnv *env, jclass cls, jstring str)
{
	return md5_of(env, str);
}
