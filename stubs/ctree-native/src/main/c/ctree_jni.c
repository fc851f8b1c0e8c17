/*
 * Stand-in for the c-tree client library (libmtclijni64.so and libctreeJNIStd64.so), which
 * cannot be had here. Part of stubs/ctree-native.
 *
 * Every native of Isam.JCtree, Isam.Converters, ServerMonitor.CtreeMonitor and
 * ServerAdmin.CtreeAdmin is one trampoline (table at the end) that hands the call, through one
 * generic path, to the client of the c-tree server stand-in in stubs/ctree-engine:
 *   r = ctree.engine.Client.call("<bridge class>", "<native>", self, new Object[] {args...});
 *   self.SetError(ctree.engine.Client.lastError());   (instance natives only, 0 on success)
 * self is the object, or the class for static natives. Primitive arguments go boxed, the result
 * comes back boxed and is unboxed by the signature's return type; a short or int native that was
 * not carried out (no server: 133) returns its error. The server (ctree.engine.Server)
 * runs ctree.engine.<bridge class>.<native>(self, args...) there.
 * Classes are resolved on first use, so the library loads before the client is on the class path.
 */
#include <jni.h>
#include <stdarg.h>
#include <string.h>

typedef struct {
    const char *cls;
    const char *name;
    const char *sig;
} bridge_t;

static jclass c_client, c_object, c_short, c_int, c_long, c_double, c_number;
static jmethodID m_call, m_lasterr, m_short_of, m_int_of, m_long_of, m_double_of,
        m_short_v, m_int_v, m_long_v, m_double_v;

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

static jclass global(JNIEnv *env, const char *name)
{
    return (jclass) (*env)->NewGlobalRef(env, (*env)->FindClass(env, name));
}

static int resolve(JNIEnv *env, jobject self, int inst)
{
    if (__atomic_load_n(&m_lasterr, __ATOMIC_ACQUIRE) != NULL) {
        return 1;
    }
    c_client = find_class(env, self, inst, "ctree/engine/Client");
    if (c_client == NULL) {
        return 0;
    }
    m_call = (*env)->GetStaticMethodID(env, c_client, "call",
            "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;");
    c_object = global(env, "java/lang/Object");
    c_short = global(env, "java/lang/Short");
    c_int = global(env, "java/lang/Integer");
    c_long = global(env, "java/lang/Long");
    c_double = global(env, "java/lang/Double");
    c_number = global(env, "java/lang/Number");
    m_short_of = (*env)->GetStaticMethodID(env, c_short, "valueOf", "(S)Ljava/lang/Short;");
    m_int_of = (*env)->GetStaticMethodID(env, c_int, "valueOf", "(I)Ljava/lang/Integer;");
    m_long_of = (*env)->GetStaticMethodID(env, c_long, "valueOf", "(J)Ljava/lang/Long;");
    m_double_of = (*env)->GetStaticMethodID(env, c_double, "valueOf", "(D)Ljava/lang/Double;");
    m_short_v = (*env)->GetMethodID(env, c_number, "shortValue", "()S");
    m_int_v = (*env)->GetMethodID(env, c_number, "intValue", "()I");
    m_long_v = (*env)->GetMethodID(env, c_number, "longValue", "()J");
    m_double_v = (*env)->GetMethodID(env, c_number, "doubleValue", "()D");
    if (m_call == NULL || m_short_of == NULL || m_int_of == NULL || m_long_of == NULL || m_double_of == NULL) {
        clear_exc(env);
        return 0;
    }
    __atomic_store_n(&m_lasterr, (*env)->GetStaticMethodID(env, c_client, "lastError", "()I"), __ATOMIC_RELEASE);
    clear_exc(env);
    return m_lasterr != NULL;
}

/* The next parameter type of a method signature. */
static const char *skip(const char *q)
{
    while (*q == '[') {
        q++;
    }
    if (*q == 'L') {
        q = strchr(q, ';');
    }
    return q + 1;
}

/* The generic path of every native: box the arguments, call Client.call, unbox the result. */
static jvalue remote(JNIEnv *env, jobject self, int inst, const bridge_t *b, ...)
{
    jvalue r;
    va_list ap;
    const char *p = b->sig + strlen("(Ljava/lang/Object;"), *q;
    jsize n = 0, i = 0;
    jobjectArray args;
    jobject o, res;
    jstring jb, jn;
    jclass k;
    jmethodID mid;

    memset(&r, 0, sizeof r);
    if (!resolve(env, self, inst)) {
        return r;
    }
    for (q = p; *q != ')'; q = skip(q)) {
        n++;
    }
    args = (*env)->NewObjectArray(env, n, c_object, NULL);
    va_start(ap, b);
    for (q = p; *q != ')'; q = skip(q), i++) {
        switch (*q) {
        case 'S':
            o = (*env)->CallStaticObjectMethod(env, c_short, m_short_of, (jshort) va_arg(ap, int));
            break;
        case 'I':
            o = (*env)->CallStaticObjectMethod(env, c_int, m_int_of, va_arg(ap, jint));
            break;
        case 'J':
            o = (*env)->CallStaticObjectMethod(env, c_long, m_long_of, va_arg(ap, jlong));
            break;
        case 'D':
            o = (*env)->CallStaticObjectMethod(env, c_double, m_double_of, va_arg(ap, jdouble));
            break;
        default:
            o = (*env)->NewLocalRef(env, va_arg(ap, jobject));
            break;
        }
        (*env)->SetObjectArrayElement(env, args, i, o);
        (*env)->DeleteLocalRef(env, o);
    }
    va_end(ap);
    jb = (*env)->NewStringUTF(env, b->cls);
    jn = (*env)->NewStringUTF(env, b->name);
    res = (*env)->CallStaticObjectMethod(env, c_client, m_call, jb, jn, self, args);
    if ((*env)->ExceptionCheck(env)) {
        clear_exc(env);
        res = NULL;
    }
    if (res != NULL) {
        switch (strchr(b->sig, ')')[1]) {
        case 'S':
            r.s = (*env)->CallShortMethod(env, res, m_short_v);
            break;
        case 'I':
            r.i = (*env)->CallIntMethod(env, res, m_int_v);
            break;
        case 'J':
            r.j = (*env)->CallLongMethod(env, res, m_long_v);
            break;
        case 'D':
            r.d = (*env)->CallDoubleMethod(env, res, m_double_v);
            break;
        case 'V':
            break;
        default:
            r.l = res;
            break;
        }
        clear_exc(env);
    } else if (strchr(b->sig, ')')[1] == 'S') {
        r.s = (jshort) (*env)->CallStaticIntMethod(env, c_client, m_lasterr);   /* not called: its error */
    } else if (strchr(b->sig, ')')[1] == 'I') {
        r.i = (*env)->CallStaticIntMethod(env, c_client, m_lasterr);
    }
    (*env)->DeleteLocalRef(env, args);
    (*env)->DeleteLocalRef(env, jb);
    (*env)->DeleteLocalRef(env, jn);
    if (inst) {
        k = (*env)->GetObjectClass(env, self);
        mid = (*env)->GetMethodID(env, k, "SetError", "(I)V");
        if (mid != NULL) {
            (*env)->CallVoidMethod(env, self, mid, (*env)->CallStaticIntMethod(env, c_client, m_lasterr));
        }
        (*env)->DeleteLocalRef(env, k);
        clear_exc(env);
    }
    return r;
}

#define UNPAREN(...) __VA_ARGS__
#define RET_Int i
#define RET_Short s
#define RET_Long j
#define RET_Double d
#define RET_Object l

#define NATIVE(RT, CALLT, SYM, JNAME, BR, SIG, INST, PARAMS, ARGS) \
JNIEXPORT RT JNICALL SYM(JNIEnv *env, jobject self UNPAREN PARAMS) \
{ \
    static const bridge_t b = { BR, JNAME, SIG }; \
    return (RT) remote(env, self, INST, &b UNPAREN ARGS).RET_##CALLT; \
}

#define NATIVE_V(SYM, JNAME, BR, SIG, INST, PARAMS, ARGS) \
JNIEXPORT void JNICALL SYM(JNIEnv *env, jobject self UNPAREN PARAMS) \
{ \
    static const bridge_t b = { BR, JNAME, SIG }; \
    remote(env, self, INST, &b UNPAREN ARGS); \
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
