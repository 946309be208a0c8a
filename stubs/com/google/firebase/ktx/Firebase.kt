// Stand-in for Firebase's `com.google.firebase.ktx.Firebase` entry object (the real library is not served here).
package com.google.firebase.ktx

object Firebase
