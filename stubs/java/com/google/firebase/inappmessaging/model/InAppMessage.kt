// Stand-in for firebase-inappmessaging (not served): the message and action types a click
// listener receives.
package com.google.firebase.inappmessaging.model

class InAppMessage internal constructor()

class Action internal constructor(val actionUrl: String?)
