/*
 * Holds one lazily built T. createInstance runs the creator once under a lock, then drops the
 * creator. getInstance returns null until then.
 */
package com.android.utils

open class SingletonHolder<out T : Any, in A>(creator: (A) -> T) {
  private var creator: ((A) -> T)? = creator
  @Volatile private var instance: T? = null

  fun getInstance(): T? {
    val i = instance
    if (i != null) return i
    return synchronized(this) {
      instance
    }
  }
  fun createInstance(arg: A): T {
    val i = instance
    if (i != null) return i
    return synchronized(this) {
      instance ?: creator!!(arg).also {
        instance = it
        creator = null
      }
    }
  }
}
