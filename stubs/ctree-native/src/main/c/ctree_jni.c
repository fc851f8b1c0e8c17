/*
 * Stand-in for the c-tree client JNI library (libmtclijni64.so and libctreeJNIStd64.so),
 * which cannot be had here. Part of stubs/ctree-native.
 *
 * Every native of Isam.JCtree, Isam.Converters, ServerMonitor.CtreeMonitor and
 * ServerAdmin.CtreeAdmin is one trampoline (table at the end) that hands the call to the
 * Java stand-in server in stubs/ctree-engine:
 *   t = ctree.engine.ServerState.begin("<native>");
 *   r = ctree.engine.<Class>Bridge.<native>(self, args...);   (self: the object, or the class for static natives)
 *   ctree.engine.ServerState.end("<native>", t);
 *   self.SetError(ctree.engine.Engine.lastError());           (instance natives only, 0 on success)
 * Engine.setError(0) runs before each call; if ServerState.begin sets an error, the call is refused.
 * Bridge parameters keep the native's Java types; Isam/ServerMonitor/ServerAdmin structure types
 * (and arrays of them) become java.lang.Object. A bridge declared with other reference types is
 * found by name.
 * Classes and methods are resolved on first use, so the library loads and works before all bridges exist.
 */
#include <jni.h>
#include <string.h>

typedef struct {
    const char *cls;
    const char *name;
    const char *sig;
    jclass c;
    jmethodID m;
} bridge_t;

static jclass c_state, c_engine;
static jmethodID m_begin, m_end, m_seterr, m_lasterr;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    (void) vm;
    (void) reserved;
    return JNI_VERSION_1_8;
}

static void clear_exc(JNIEnv *env)
{
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
    }
}

/* FindClass, or else the class loader that loaded the calling class. Returns a global ref. */
static jclass find_class(JNIEnv *env, jobject self, int inst, const char *name)
{
    char dotted[256];
    jclass k, lc, c;
    jobject loader;
    jmethodID mid;
    jstring jn;
    size_t i;

    c = (*env)->FindClass(env, name);
    if (c == NULL) {
        (*env)->ExceptionClear(env);
        k = inst ? (*env)->GetObjectClass(env, self) : (jclass) self;
        lc = (*env)->FindClass(env, "java/lang/Class");
        mid = (*env)->GetMethodID(env, lc, "getClassLoader", "()Ljava/lang/ClassLoader;");
        loader = (*env)->CallObjectMethod(env, k, mid);
        if (loader == NULL) {
            (*env)->ExceptionClear(env);
            return NULL;
        }
        for (i = 0; name[i] && i < sizeof(dotted) - 1; i++) {
            dotted[i] = name[i] == '/' ? '.' : name[i];
        }
        dotted[i] = 0;
        lc = (*env)->FindClass(env, "java/lang/ClassLoader");
        mid = (*env)->GetMethodID(env, lc, "loadClass", "(Ljava/lang/String;)Ljava/lang/Class;");
        jn = (*env)->NewStringUTF(env, dotted);
        c = (jclass) (*env)->CallObjectMethod(env, loader, mid, jn);
        if ((*env)->ExceptionCheck(env) || c == NULL) {
            clear_exc(env);
            return NULL;
        }
    }
    return (jclass) (*env)->NewGlobalRef(env, c);
}

/* A static method by exact signature, or else the first public static method of that name. */
static jmethodID find_static(JNIEnv *env, jclass c, const char *name, const char *sig)
{
    jmethodID mid = (*env)->GetStaticMethodID(env, c, name, sig);
    jclass cc, mc, mods;
    jobjectArray methods;
    jsize i, n;

    if (mid != NULL) {
        return mid;
    }
    (*env)->ExceptionClear(env);
    cc = (*env)->FindClass(env, "java/lang/Class");
    mc = (*env)->FindClass(env, "java/lang/reflect/Method");
    mods = (*env)->FindClass(env, "java/lang/reflect/Modifier");
    methods = (jobjectArray) (*env)->CallObjectMethod(env, c,
            (*env)->GetMethodID(env, cc, "getMethods", "()[Ljava/lang/reflect/Method;"));
    if (methods == NULL) {
        clear_exc(env);
        return NULL;
    }
    n = (*env)->GetArrayLength(env, methods);
    for (i = 0; i < n; i++) {
        jobject m = (*env)->GetObjectArrayElement(env, methods, i);
        jstring mn = (jstring) (*env)->CallObjectMethod(env, m,
                (*env)->GetMethodID(env, mc, "getName", "()Ljava/lang/String;"));
        const char *s = (*env)->GetStringUTFChars(env, mn, NULL);
        int same = strcmp(s, name) == 0;
        (*env)->ReleaseStringUTFChars(env, mn, s);
        if (same) {
            jint mod = (*env)->CallIntMethod(env, m, (*env)->GetMethodID(env, mc, "getModifiers", "()I"));
            jboolean st = (*env)->CallStaticBooleanMethod(env, mods,
                    (*env)->GetStaticMethodID(env, mods, "isStatic", "(I)Z"), mod);
            if (st) {
                return (*env)->FromReflectedMethod(env, m);
            }
        }
        (*env)->DeleteLocalRef(env, m);
        (*env)->DeleteLocalRef(env, mn);
    }
    return NULL;
}

static int resolve_core(JNIEnv *env, jobject self, int inst)
{
    if (__atomic_load_n(&m_lasterr, __ATOMIC_ACQUIRE) != NULL) {
        return 1;
    }
    if (c_state == NULL) {
        c_state = find_class(env, self, inst, "ctree/engine/ServerState");
    }
    if (c_engine == NULL) {
        c_engine = find_class(env, self, inst, "ctree/engine/Engine");
    }
    if (c_state == NULL || c_engine == NULL) {
        return 0;
    }
    m_begin = (*env)->GetStaticMethodID(env, c_state, "begin", "(Ljava/lang/String;)J");
    m_end = (*env)->GetStaticMethodID(env, c_state, "end", "(Ljava/lang/String;J)V");
    m_seterr = (*env)->GetStaticMethodID(env, c_engine, "setError", "(I)V");
    if (m_begin == NULL || m_end == NULL || m_seterr == NULL) {
        clear_exc(env);
        return 0;
    }
    __atomic_store_n(&m_lasterr, (*env)->GetStaticMethodID(env, c_engine, "lastError", "()I"), __ATOMIC_RELEASE);
    clear_exc(env);
    return m_lasterr != NULL;
}

static int resolve(JNIEnv *env, jobject self, int inst, bridge_t *b)
{
    jmethodID m;

    if (__atomic_load_n(&b->m, __ATOMIC_ACQUIRE) != NULL) {
        return 1;
    }
    if (b->c == NULL) {
        b->c = find_class(env, self, inst, b->cls);
        if (b->c == NULL) {
            return 0;
        }
    }
    m = find_static(env, b->c, b->name, b->sig);
    if (m == NULL) {
        clear_exc(env);
        return 0;
    }
    __atomic_store_n(&b->m, m, __ATOMIC_RELEASE);
    return 1;
}

/* Returns 1 when the call may go ahead. */
static int call_begin(JNIEnv *env, jobject self, int inst, const char *name, jlong *t)
{
    jstring jn;

    *t = 0;
    if (!resolve_core(env, self, inst)) {
        return 0;
    }
    (*env)->CallStaticVoidMethod(env, c_engine, m_seterr, (jint) 0);
    jn = (*env)->NewStringUTF(env, name);
    *t = (*env)->CallStaticLongMethod(env, c_state, m_begin, jn);
    (*env)->DeleteLocalRef(env, jn);
    clear_exc(env);
    return (*env)->CallStaticIntMethod(env, c_engine, m_lasterr) == 0;
}

static void call_end(JNIEnv *env, jobject self, int inst, const char *name, jlong t, int called)
{
    jstring jn;
    jint err;
    jclass k;
    jmethodID mid;

    if ((*env)->ExceptionCheck(env)) {
        clear_exc(env);
        called = 0;
    }
    if (m_lasterr == NULL) {
        return;
    }
    if (!called) {
        /* bridge missing or failed: report it like the server would */
        if ((*env)->CallStaticIntMethod(env, c_engine, m_lasterr) == 0) {
            (*env)->CallStaticVoidMethod(env, c_engine, m_seterr, (jint) 999);
        }
    }
    jn = (*env)->NewStringUTF(env, name);
    (*env)->CallStaticVoidMethod(env, c_state, m_end, jn, t);
    (*env)->DeleteLocalRef(env, jn);
    clear_exc(env);
    if (inst) {
        err = (*env)->CallStaticIntMethod(env, c_engine, m_lasterr);
        k = (*env)->GetObjectClass(env, self);
        mid = (*env)->GetMethodID(env, k, "SetError", "(I)V");
        if (mid != NULL) {
            (*env)->CallVoidMethod(env, self, mid, err);
        }
        (*env)->DeleteLocalRef(env, k);
        clear_exc(env);
    }
}

#define UNPAREN(...) __VA_ARGS__

#define NATIVE(RT, CALLT, SYM, JNAME, BR, SIG, INST, PARAMS, ARGS) \
JNIEXPORT RT JNICALL SYM(JNIEnv *env, jobject self UNPAREN PARAMS) \
{ \
    static bridge_t b = { BR, JNAME, SIG, NULL, NULL }; \
    RT r = (RT) 0; \
    jlong t; \
    int called = 0; \
    if (call_begin(env, self, INST, JNAME, &t) && resolve(env, self, INST, &b)) { \
        r = (*env)->CallStatic##CALLT##Method(env, b.c, b.m, self UNPAREN ARGS); \
        called = 1; \
    } \
    call_end(env, self, INST, JNAME, t, called); \
    return r; \
}

#define NATIVE_V(SYM, JNAME, BR, SIG, INST, PARAMS, ARGS) \
JNIEXPORT void JNICALL SYM(JNIEnv *env, jobject self UNPAREN PARAMS) \
{ \
    static bridge_t b = { BR, JNAME, SIG, NULL, NULL }; \
    jlong t; \
    int called = 0; \
    if (call_begin(env, self, INST, JNAME, &t) && resolve(env, self, INST, &b)) { \
        (*env)->CallStaticVoidMethod(env, b.c, b.m, self UNPAREN ARGS); \
        called = 1; \
    } \
    call_end(env, self, INST, JNAME, t, called); \
}

/* One line per native: return type, symbol, Java name, bridge class, bridge signature,
   instance (1) or static (0), C parameters, arguments. */
NATIVE(jint, Int, Java_Isam_JCtree_TRANABT, "TRANABT", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;)I", 1, (), ())
NATIVE(jshort, Short, Java_Isam_JCtree_ADDREC, "ADDREC", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;S[B)S", 1, (, jshort a0, jobject a1), (, a0, a1))
NATIVE(jshort, Short, Java_Isam_JCtree_ADDVREC, "ADDVREC", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;S[BI)S", 1, (, jshort a0, jobject a1, jint a2), (, a0, a1, a2))
NATIVE(jshort, Short, Java_Isam_JCtree_AVLFILNUM, "AVLFILNUM", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;S)S", 1, (, jshort a0), (, a0))
NATIVE(jshort, Short, Java_Isam_JCtree_CLSFIL, "CLSFIL", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;S)S", 1, (, jshort a0), (, a0))
NATIVE(jlong, Long, Java_Isam_JCtree_TRANBEG, "TRANBEG", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;S)J", 1, (, jshort a0), (, a0))
NATIVE(jint, Int, Java_Isam_JCtree_TRANEND, "TRANEND", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;S)I", 1, (, jshort a0), (, a0))
NATIVE(jshort, Short, Java_Isam_JCtree_CLISAM, "CLISAM", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;)S", 1, (), ())
NATIVE(jshort, Short, Java_Isam_JCtree_CLRFIL, "CLRFIL", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;S)S", 1, (, jshort a0), (, a0))
NATIVE(jint, Int, Java_Isam_JCtree_GETCURP, "GETCURP", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;S)I", 1, (, jshort a0), (, a0))
NATIVE(jshort, Short, Java_Isam_JCtree_DELREC, "DELREC", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;S)S", 1, (, jshort a0), (, a0))
NATIVE(jshort, Short, Java_Isam_JCtree_DELVREC, "DELVREC", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;S)S", 1, (, jshort a0), (, a0))
NATIVE(jshort, Short, Java_Isam_JCtree_FRSREC, "FRSREC", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;S[B)S", 1, (, jshort a0, jobject a1), (, a0, a1))
NATIVE(jint, Int, Java_Isam_JCtree_FRSVREC, "FRSVREC", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;S[B)I", 1, (, jshort a0, jobject a1), (, a0, a1))
NATIVE(jint, Int, Java_Isam_JCtree_GetCtFileHeader, "GetCtFileHeader", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;S[B)I", 1, (, jshort a0, jobject a1), (, a0, a1))
NATIVE(jint, Int, Java_Isam_JCtree_ctGETHGH, "ctGETHGH", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;)I", 1, (), ())
NATIVE(jobject, Object, Java_Isam_JCtree_GETIFIL, "GETIFIL", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;S)Ljava/lang/Object;", 1, (, jshort a0), (, a0))
NATIVE(jint, Int, Java_Isam_JCtree_GETFIL, "GETFIL", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;SS)I", 1, (, jshort a0, jshort a1), (, a0, a1))
NATIVE(jint, Int, Java_Isam_JCtree_GETRES, "GETRES", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;S[B[BIS)I", 1, (, jshort a0, jobject a1, jobject a2, jint a3, jshort a4), (, a0, a1, a2, a3, a4))
NATIVE(jint, Int, Java_Isam_JCtree_GETDODA, "GETDODA", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;SI[BS)I", 1, (, jshort a0, jint a1, jobject a2, jshort a3), (, a0, a1, a2, a3))
NATIVE(jobject, Object, Java_Isam_JCtree_DecodeDodaStruct, "DecodeDodaStruct", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;I[B)Ljava/lang/Object;", 1, (, jint a0, jobject a1), (, a0, a1))
NATIVE(jint, Int, Java_Isam_JCtree_GetIsamErrorCode, "GetIsamErrorCode", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;)I", 1, (), ())
NATIVE(jobject, Object, Java_Isam_JCtree_GETMNAME, "GETMNAME", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;SS)Ljava/lang/String;", 1, (, jshort a0, jshort a1), (, a0, a1))
NATIVE(jobject, Object, Java_Isam_JCtree_DecodeConvMap, "DecodeConvMap", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;[B)Ljava/lang/Object;", 1, (, jobject a0), (, a0))
NATIVE(jobject, Object, Java_Isam_JCtree_GETNAM, "GETNAM", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;SS)Ljava/lang/String;", 1, (, jshort a0, jshort a1), (, a0, a1))
NATIVE(jlong, Long, Java_Isam_JCtree_ORDKEY, "ORDKEY", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;S[BJ[B)J", 1, (, jshort a0, jobject a1, jlong a2, jobject a3), (, a0, a1, a2, a3))
NATIVE(jint, Int, Java_Isam_JCtree_GetSystemErrorCode, "GetSystemErrorCode", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;)I", 1, (), ())
NATIVE(jobject, Object, Java_Isam_JCtree_GETXCREBLK, "GETXCREBLK", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;S)Ljava/lang/Object;", 1, (, jshort a0), (, a0))
NATIVE(jint, Int, Java_Isam_JCtree_ctOWNER, "ctOWNER", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;)I", 0, (), ())
NATIVE(jshort, Short, Java_Isam_JCtree_INTISAM, "INTISAM", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;SSS)S", 1, (, jshort a0, jshort a1, jshort a2), (, a0, a1, a2))
NATIVE(jshort, Short, Java_Isam_JCtree_INTISAMX, "INTISAMX", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;SSSSSLjava/lang/String;Ljava/lang/String;Ljava/lang/String;)S", 1, (, jshort a0, jshort a1, jshort a2, jshort a3, jshort a4, jobject a5, jobject a6, jobject a7), (, a0, a1, a2, a3, a4, a5, a6, a7))
NATIVE(jshort, Short, Java_Isam_JCtree_cttestfunc, "cttestfunc", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;)S", 1, (), ())
NATIVE(jint, Int, Java_Isam_JCtree_IDXENT, "IDXENT", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;S)I", 1, (, jshort a0), (, a0))
NATIVE(jint, Int, Java_Isam_JCtree_DATENT, "DATENT", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;S)I", 1, (, jshort a0), (, a0))
NATIVE(jshort, Short, Java_Isam_JCtree_LSTREC, "LSTREC", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;S[B)S", 1, (, jshort a0, jobject a1), (, a0, a1))
NATIVE(jint, Int, Java_Isam_JCtree_LSTVREC, "LSTVREC", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;S[B)I", 1, (, jshort a0, jobject a1), (, a0, a1))
NATIVE(jshort, Short, Java_Isam_JCtree_NXTREC, "NXTREC", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;S[B)S", 1, (, jshort a0, jobject a1), (, a0, a1))
NATIVE(jint, Int, Java_Isam_JCtree_NXTVREC, "NXTVREC", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;S[B)I", 1, (, jshort a0, jobject a1), (, a0, a1))
NATIVE(jshort, Short, Java_Isam_JCtree_OPNFIL, "OPNFIL", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;SLjava/lang/String;S)S", 1, (, jshort a0, jobject a1, jshort a2), (, a0, a1, a2))
NATIVE(jshort, Short, Java_Isam_JCtree_OPNRFIL, "OPNRFIL", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;SLjava/lang/String;S)S", 1, (, jshort a0, jobject a1, jshort a2), (, a0, a1, a2))
NATIVE(jshort, Short, Java_Isam_JCtree_PRVREC, "PRVREC", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;S[B)S", 1, (, jshort a0, jobject a1), (, a0, a1))
NATIVE(jint, Int, Java_Isam_JCtree_PRVVREC, "PRVVREC", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;S[B)I", 1, (, jshort a0, jobject a1), (, a0, a1))
NATIVE(jshort, Short, Java_Isam_JCtree_REGCTREE, "REGCTREE", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;Ljava/lang/String;)S", 1, (, jobject a0), (, a0))
NATIVE(jint, Int, Java_Isam_JCtree_RRDREC, "RRDREC", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;S[B)I", 1, (, jshort a0, jobject a1), (, a0, a1))
NATIVE(jint, Int, Java_Isam_JCtree_RWTREC, "RWTREC", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;S[B)I", 1, (, jshort a0, jobject a1), (, a0, a1))
NATIVE(jint, Int, Java_Isam_JCtree_RWTVREC, "RWTVREC", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;S[BI)I", 1, (, jshort a0, jobject a1, jint a2), (, a0, a1, a2))
NATIVE(jint, Int, Java_Isam_JCtree_REDVREC, "REDVREC", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;S[B)I", 1, (, jshort a0, jobject a1), (, a0, a1))
NATIVE(jint, Int, Java_Isam_JCtree_SETLOGPATH, "SETLOGPATH", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;Ljava/lang/String;I)I", 1, (, jobject a0, jint a1), (, a0, a1))
NATIVE(jshort, Short, Java_Isam_JCtree_SETNODE, "SETNODE", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;Ljava/lang/String;)S", 1, (, jobject a0), (, a0))
NATIVE_V(Java_Isam_JCtree_ctSetOWNER, "ctSetOWNER", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;I)V", 0, (, jint a0), (, a0))
NATIVE(jshort, Short, Java_Isam_JCtree_SETCURI, "SETCURI", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;SJ[BI)S", 1, (, jshort a0, jlong a1, jobject a2, jint a3), (, a0, a1, a2, a3))
NATIVE(jint, Int, Java_Isam_JCtree_CTSQLCTL, "CTSQLCTL", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;Ljava/lang/StringBuilder;Ljava/lang/String;Ljava/lang/StringBuilder;)I", 1, (, jobject a0, jobject a1, jobject a2), (, a0, a1, a2))
NATIVE(jshort, Short, Java_Isam_JCtree_SYSCFG, "SYSCFG", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;[I)S", 1, (, jobject a0), (, a0))
NATIVE(jint, Int, Java_Isam_JCtree_ctThrdAttach, "ctThrdAttach", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;)I", 1, (), ())
NATIVE(jint, Int, Java_Isam_JCtree_ctThrdDetach, "ctThrdDetach", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;)I", 1, (), ())
NATIVE(jint, Int, Java_Isam_JCtree_ctThrdInit, "ctThrdInit", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;II)I", 1, (, jint a0, jint a1), (, a0, a1))
NATIVE(jint, Int, Java_Isam_JCtree_ctThrdTerm, "ctThrdTerm", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;)I", 1, (), ())
NATIVE_V(Java_Isam_JCtree_ctSetCtTempDirName, "ctSetCtTempDirName", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;Ljava/lang/String;)V", 1, (, jobject a0), (, a0))
NATIVE(jint, Int, Java_Isam_JCtree_SWTCTREE, "SWTCTREE", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;Ljava/lang/String;)I", 1, (, jobject a0), (, a0))
NATIVE(jshort, Short, Java_Isam_JCtree_UNRCTREE, "UNRCTREE", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;Ljava/lang/String;)S", 1, (, jobject a0), (, a0))
NATIVE(jint, Int, Java_Isam_JCtree_GETVLEN, "GETVLEN", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;S)I", 1, (, jshort a0), (, a0))
NATIVE(jobject, Object, Java_Isam_JCtree_WCHCTREE, "WCHCTREE", "ctree/engine/JCtreeBridge", "(Ljava/lang/Object;)Ljava/lang/String;", 1, (), ())
NATIVE(jobject, Object, Java_Isam_Converters_convertDateToCalendar, "convertDateToCalendar", "ctree/engine/ConvertersBridge", "(Ljava/lang/Object;I)Ljava/util/Calendar;", 0, (, jint a0), (, a0))
NATIVE(jobject, Object, Java_Isam_Converters_convertTimeToCalendar, "convertTimeToCalendar", "ctree/engine/ConvertersBridge", "(Ljava/lang/Object;I)Ljava/util/Calendar;", 0, (, jint a0), (, a0))
NATIVE(jobject, Object, Java_Isam_Converters_convertDateTimeToCalendar, "convertDateTimeToCalendar", "ctree/engine/ConvertersBridge", "(Ljava/lang/Object;D)Ljava/util/Calendar;", 0, (, jdouble a0), (, a0))
NATIVE(jobject, Object, Java_Isam_Converters_convertNumberToString, "convertNumberToString", "ctree/engine/ConvertersBridge", "(Ljava/lang/Object;[B)Ljava/lang/String;", 0, (, jobject a0), (, a0))
NATIVE(jobject, Object, Java_Isam_Converters_convertMoneyToString, "convertMoneyToString", "ctree/engine/ConvertersBridge", "(Ljava/lang/Object;I)Ljava/lang/String;", 0, (, jint a0), (, a0))
NATIVE(jobject, Object, Java_Isam_Converters_convertCurrencyToString, "convertCurrencyToString", "ctree/engine/ConvertersBridge", "(Ljava/lang/Object;J)Ljava/lang/String;", 0, (, jlong a0), (, a0))
NATIVE(jint, Int, Java_Isam_Converters_convertStringToDate, "convertStringToDate", "ctree/engine/ConvertersBridge", "(Ljava/lang/Object;Ljava/lang/String;)I", 0, (, jobject a0), (, a0))
NATIVE(jdouble, Double, Java_Isam_Converters_convertStringToDateTime, "convertStringToDateTime", "ctree/engine/ConvertersBridge", "(Ljava/lang/Object;Ljava/lang/String;)D", 0, (, jobject a0), (, a0))
NATIVE(jint, Int, Java_Isam_Converters_convertStringToTime, "convertStringToTime", "ctree/engine/ConvertersBridge", "(Ljava/lang/Object;Ljava/lang/String;)I", 0, (, jobject a0), (, a0))
NATIVE(jint, Int, Java_Isam_Converters_convertStringToMoney, "convertStringToMoney", "ctree/engine/ConvertersBridge", "(Ljava/lang/Object;Ljava/lang/String;)I", 0, (, jobject a0), (, a0))
NATIVE(jlong, Long, Java_Isam_Converters_convertStringToCurrency, "convertStringToCurrency", "ctree/engine/ConvertersBridge", "(Ljava/lang/Object;Ljava/lang/String;)J", 0, (, jobject a0), (, a0))
NATIVE(jobject, Object, Java_Isam_Converters_convertStringToNumber, "convertStringToNumber", "ctree/engine/ConvertersBridge", "(Ljava/lang/Object;Ljava/lang/String;)[B", 0, (, jobject a0), (, a0))
NATIVE(jint, Int, Java_Isam_Converters_datePack, "datePack", "ctree/engine/ConvertersBridge", "(Ljava/lang/Object;III)I", 0, (, jint a0, jint a1, jint a2), (, a0, a1, a2))
NATIVE(jobject, Object, Java_ServerMonitor_CtreeMonitor_ctGetFileLocks, "ctGetFileLocks", "ctree/engine/CtreeMonitorBridge", "(Ljava/lang/Object;Ljava/lang/String;)Ljava/lang/Object;", 1, (, jobject a0), (, a0))
NATIVE(jobject, Object, Java_ServerMonitor_CtreeMonitor_ctGetFileUsers, "ctGetFileUsers", "ctree/engine/CtreeMonitorBridge", "(Ljava/lang/Object;Ljava/lang/String;)Ljava/lang/Object;", 1, (, jobject a0), (, a0))
NATIVE(jobject, Object, Java_ServerMonitor_CtreeMonitor_FunctionsSnapshot, "FunctionsSnapshot", "ctree/engine/CtreeMonitorBridge", "(Ljava/lang/Object;)Ljava/lang/Object;", 1, (), ())
NATIVE(jobject, Object, Java_ServerMonitor_CtreeMonitor_FileSnapshot, "FileSnapshot", "ctree/engine/CtreeMonitorBridge", "(Ljava/lang/Object;Ljava/lang/String;)Ljava/lang/Object;", 1, (, jobject a0), (, a0))
NATIVE(jobject, Object, Java_ServerMonitor_CtreeMonitor_ctFILWCD, "ctFILWCD", "ctree/engine/CtreeMonitorBridge", "(Ljava/lang/Object;Ljava/lang/String;I)Ljava/lang/String;", 1, (, jobject a0, jint a1), (, a0, a1))
NATIVE(jobject, Object, Java_ServerMonitor_CtreeMonitor_ctGetOpenFiles, "ctGetOpenFiles", "ctree/engine/CtreeMonitorBridge", "(Ljava/lang/Object;S)Ljava/lang/Object;", 1, (, jshort a0), (, a0))
NATIVE(jshort, Short, Java_ServerMonitor_CtreeMonitor_ctklusr, "ctklusr", "ctree/engine/CtreeMonitorBridge", "(Ljava/lang/Object;SLjava/lang/String;)S", 1, (, jshort a0, jobject a1), (, a0, a1))
NATIVE(jint, Int, Java_ServerMonitor_CtreeMonitor_quiesceServer, "quiesceServer", "ctree/engine/CtreeMonitorBridge", "(Ljava/lang/Object;Ljava/lang/String;JJ)I", 1, (, jobject a0, jlong a1, jlong a2), (, a0, a1, a2))
NATIVE(jshort, Short, Java_ServerMonitor_CtreeMonitor_IoPerformanceX, "IoPerformanceX", "ctree/engine/CtreeMonitorBridge", "(Ljava/lang/Object;[I)S", 1, (, jobject a0), (, a0))
NATIVE(jobject, Object, Java_ServerMonitor_CtreeMonitor_SqlSnapshot, "SqlSnapshot", "ctree/engine/CtreeMonitorBridge", "(Ljava/lang/Object;)Ljava/lang/Object;", 1, (), ())
NATIVE(jobject, Object, Java_ServerMonitor_CtreeMonitor_SystemSnapshot, "SystemSnapshot", "ctree/engine/CtreeMonitorBridge", "(Ljava/lang/Object;)Ljava/lang/Object;", 1, (), ())
NATIVE(jint, Int, Java_ServerMonitor_CtreeMonitor_startFunctionTiming, "startFunctionTiming", "ctree/engine/CtreeMonitorBridge", "(Ljava/lang/Object;)I", 1, (), ())
NATIVE(jint, Int, Java_ServerMonitor_CtreeMonitor_stopFunctionTiming, "stopFunctionTiming", "ctree/engine/CtreeMonitorBridge", "(Ljava/lang/Object;)I", 1, (), ())
NATIVE(jint, Int, Java_ServerMonitor_CtreeMonitor_stopServer, "stopServer", "ctree/engine/CtreeMonitorBridge", "(Ljava/lang/Object;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;S)I", 1, (, jobject a0, jobject a1, jobject a2, jshort a3), (, a0, a1, a2, a3))
NATIVE(jint, Int, Java_ServerMonitor_CtreeMonitor_stopUser, "stopUser", "ctree/engine/CtreeMonitorBridge", "(Ljava/lang/Object;)I", 1, (), ())
NATIVE(jint, Int, Java_ServerMonitor_CtreeMonitor_clearFunctionTiming, "clearFunctionTiming", "ctree/engine/CtreeMonitorBridge", "(Ljava/lang/Object;)I", 1, (), ())
NATIVE(jobject, Object, Java_ServerMonitor_CtreeMonitor_SYSMON, "SYSMON", "ctree/engine/CtreeMonitorBridge", "(Ljava/lang/Object;SI)Ljava/lang/String;", 1, (, jshort a0, jint a1), (, a0, a1))
NATIVE(jobject, Object, Java_ServerMonitor_CtreeMonitor_ctHist, "ctHist", "ctree/engine/CtreeMonitorBridge", "(Ljava/lang/Object;SLjava/lang/String;JS)[B", 1, (, jshort a0, jobject a1, jlong a2, jshort a3), (, a0, a1, a2, a3))
NATIVE(jshort, Short, Java_ServerMonitor_CtreeMonitor_UserList, "UserList", "ctree/engine/CtreeMonitorBridge", "(Ljava/lang/Object;[S)S", 1, (, jobject a0), (, a0))
NATIVE(jobject, Object, Java_ServerMonitor_CtreeMonitor_UserInfo, "UserInfo", "ctree/engine/CtreeMonitorBridge", "(Ljava/lang/Object;S)Ljava/lang/Object;", 1, (, jshort a0), (, a0))
NATIVE(jobject, Object, Java_ServerMonitor_CtreeMonitor_UserSnapshot, "UserSnapshot", "ctree/engine/CtreeMonitorBridge", "(Ljava/lang/Object;)Ljava/lang/Object;", 1, (), ())
NATIVE(jobject, Object, Java_ServerMonitor_CtreeMonitor_UserSnapshotByTaskId, "UserSnapshotByTaskId", "ctree/engine/CtreeMonitorBridge", "(Ljava/lang/Object;Ljava/lang/String;)Ljava/lang/Object;", 1, (, jobject a0), (, a0))
NATIVE(jshort, Short, Java_ServerMonitor_CtreeMonitor_Revbyt, "Revbyt", "ctree/engine/CtreeMonitorBridge", "(Ljava/lang/Object;S)S", 0, (, jshort a0), (, a0))
NATIVE(jint, Int, Java_ServerMonitor_CtreeMonitor_Revlng, "Revlng", "ctree/engine/CtreeMonitorBridge", "(Ljava/lang/Object;I)I", 0, (, jint a0), (, a0))
NATIVE(jlong, Long, Java_ServerMonitor_CtreeMonitor_Revobj, "Revobj", "ctree/engine/CtreeMonitorBridge", "(Ljava/lang/Object;J)J", 0, (, jlong a0), (, a0))
NATIVE(jobject, Object, Java_ServerAdmin_CtreeAdmin_USERFIRST, "USERFIRST", "ctree/engine/CtreeAdminBridge", "(Ljava/lang/Object;)Ljava/lang/Object;", 1, (), ())
NATIVE(jobject, Object, Java_ServerAdmin_CtreeAdmin_USERNEXT, "USERNEXT", "ctree/engine/CtreeAdminBridge", "(Ljava/lang/Object;)Ljava/lang/Object;", 1, (), ())
NATIVE(jobject, Object, Java_ServerAdmin_CtreeAdmin_USERSHOW, "USERSHOW", "ctree/engine/CtreeAdminBridge", "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;", 1, (, jobject a0), (, a0))
NATIVE(jobject, Object, Java_ServerAdmin_CtreeAdmin_GROUPFIRST, "GROUPFIRST", "ctree/engine/CtreeAdminBridge", "(Ljava/lang/Object;)Ljava/lang/Object;", 1, (), ())
NATIVE(jobject, Object, Java_ServerAdmin_CtreeAdmin_GROUPNEXT, "GROUPNEXT", "ctree/engine/CtreeAdminBridge", "(Ljava/lang/Object;)Ljava/lang/Object;", 1, (), ())
NATIVE(jobject, Object, Java_ServerAdmin_CtreeAdmin_GROUPSHOW, "GROUPSHOW", "ctree/engine/CtreeAdminBridge", "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;", 1, (, jobject a0), (, a0))
NATIVE(jint, Int, Java_ServerAdmin_CtreeAdmin_SA_1ERROR, "SA_ERROR", "ctree/engine/CtreeAdminBridge", "(Ljava/lang/Object;)I", 1, (), ())
NATIVE(jint, Int, Java_ServerAdmin_CtreeAdmin_SA_1LOGON, "SA_LOGON", "ctree/engine/CtreeAdminBridge", "(Ljava/lang/Object;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)I", 1, (, jobject a0, jobject a1, jobject a2, jobject a3), (, a0, a1, a2, a3))
NATIVE(jint, Int, Java_ServerAdmin_CtreeAdmin_SA_1LOGOF, "SA_LOGOF", "ctree/engine/CtreeAdminBridge", "(Ljava/lang/Object;)I", 1, (), ())
NATIVE(jint, Int, Java_ServerAdmin_CtreeAdmin_GRPADD, "GRPADD", "ctree/engine/CtreeAdminBridge", "(Ljava/lang/Object;Ljava/lang/Object;)I", 1, (, jobject a0), (, a0))
NATIVE(jint, Int, Java_ServerAdmin_CtreeAdmin_GRPADDUSR, "GRPADDUSR", "ctree/engine/CtreeAdminBridge", "(Ljava/lang/Object;Ljava/lang/String;Ljava/lang/String;)I", 1, (, jobject a0, jobject a1), (, a0, a1))
NATIVE(jint, Int, Java_ServerAdmin_CtreeAdmin_GRPRMVUSR, "GRPRMVUSR", "ctree/engine/CtreeAdminBridge", "(Ljava/lang/Object;Ljava/lang/String;Ljava/lang/String;)I", 1, (, jobject a0, jobject a1), (, a0, a1))
NATIVE(jint, Int, Java_ServerAdmin_CtreeAdmin_GRPCHGDES, "GRPCHGDES", "ctree/engine/CtreeAdminBridge", "(Ljava/lang/Object;Ljava/lang/String;Ljava/lang/String;)I", 1, (, jobject a0, jobject a1), (, a0, a1))
NATIVE(jint, Int, Java_ServerAdmin_CtreeAdmin_GRPRMV, "GRPRMV", "ctree/engine/CtreeAdminBridge", "(Ljava/lang/Object;Ljava/lang/String;)I", 1, (, jobject a0), (, a0))
NATIVE(jint, Int, Java_ServerAdmin_CtreeAdmin_USRADD, "USRADD", "ctree/engine/CtreeAdminBridge", "(Ljava/lang/Object;Ljava/lang/Object;)I", 1, (, jobject a0), (, a0))
NATIVE(jint, Int, Java_ServerAdmin_CtreeAdmin_USRRMVGRP, "USRRMVGRP", "ctree/engine/CtreeAdminBridge", "(Ljava/lang/Object;Ljava/lang/String;Ljava/lang/String;)I", 1, (, jobject a0, jobject a1), (, a0, a1))
NATIVE(jint, Int, Java_ServerAdmin_CtreeAdmin_USRADDGRP, "USRADDGRP", "ctree/engine/CtreeAdminBridge", "(Ljava/lang/Object;Ljava/lang/String;Ljava/lang/String;)I", 1, (, jobject a0, jobject a1), (, a0, a1))
NATIVE(jint, Int, Java_ServerAdmin_CtreeAdmin_USRCHGDES, "USRCHGDES", "ctree/engine/CtreeAdminBridge", "(Ljava/lang/Object;Ljava/lang/String;Ljava/lang/String;)I", 1, (, jobject a0, jobject a1), (, a0, a1))
NATIVE(jint, Int, Java_ServerAdmin_CtreeAdmin_USRCHGXTD, "USRCHGXTD", "ctree/engine/CtreeAdminBridge", "(Ljava/lang/Object;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)I", 1, (, jobject a0, jobject a1, jobject a2, jobject a3, jobject a4, jobject a5), (, a0, a1, a2, a3, a4, a5))
NATIVE(jint, Int, Java_ServerAdmin_CtreeAdmin_USRCHGPWD, "USRCHGPWD", "ctree/engine/CtreeAdminBridge", "(Ljava/lang/Object;Ljava/lang/String;Ljava/lang/String;)I", 1, (, jobject a0, jobject a1), (, a0, a1))
NATIVE(jint, Int, Java_ServerAdmin_CtreeAdmin_USRRMV, "USRRMV", "ctree/engine/CtreeAdminBridge", "(Ljava/lang/Object;Ljava/lang/String;)I", 1, (, jobject a0), (, a0))
NATIVE(jobject, Object, Java_ServerAdmin_CtreeAdmin_FILESHOW, "FILESHOW", "ctree/engine/CtreeAdminBridge", "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;", 1, (, jobject a0), (, a0))
NATIVE(jint, Int, Java_ServerAdmin_CtreeAdmin_FILECHGGRP, "FILECHGGRP", "ctree/engine/CtreeAdminBridge", "(Ljava/lang/Object;Ljava/lang/String;Ljava/lang/String;)I", 1, (, jobject a0, jobject a1), (, a0, a1))
NATIVE(jint, Int, Java_ServerAdmin_CtreeAdmin_FILECHGOWN, "FILECHGOWN", "ctree/engine/CtreeAdminBridge", "(Ljava/lang/Object;Ljava/lang/String;Ljava/lang/String;)I", 1, (, jobject a0, jobject a1), (, a0, a1))
NATIVE(jint, Int, Java_ServerAdmin_CtreeAdmin_FILECHGMSK, "FILECHGMSK", "ctree/engine/CtreeAdminBridge", "(Ljava/lang/Object;Ljava/lang/String;Ljava/lang/String;)I", 1, (, jobject a0, jobject a1), (, a0, a1))
NATIVE(jint, Int, Java_ServerAdmin_CtreeAdmin_FILECHGPWD, "FILECHGPWD", "ctree/engine/CtreeAdminBridge", "(Ljava/lang/Object;Ljava/lang/String;Ljava/lang/String;)I", 1, (, jobject a0, jobject a1), (, a0, a1))
