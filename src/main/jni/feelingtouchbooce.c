/* The game's native part: GameActivity hands itself over once its Java setup is done. */
#include <jni.h>

static jobject activity = NULL;

JNIEXPORT void JNICALL Java_com_solbelor_bocce_GameActivity_jniPassHander(JNIEnv *env, jobject self, jobject handed)
{
	if (activity != NULL)
		(*env)->DeleteGlobalRef(env, activity);
	activity = handed == NULL ? NULL : (*env)->NewGlobalRef(env, handed);
}
