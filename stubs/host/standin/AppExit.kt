// Stands in for the end of the app's process under Robolectric, where the app runs inside the test
// JVM: when the app ends its process itself (restartApp's Runtime.exit, after it has started its
// launcher anew), the JVM must go on. A security manager vetoes an exit asked by code running in
// Robolectric's sandbox (the app or a test) by throwing AppExit there, so nothing after the exit
// runs, as on a device; an exit asked outside the sandbox (the test runner's own) goes through.
// Device sees AppExit from a click or key and ends the app's activities, then starts what the app
// started (its launcher).
package standin

import java.security.Permission
import java.util.concurrent.ForkJoinPool

class AppExit(val status: Int) : SecurityException("the app ended its process (status $status)") {

    private class Trap : SecurityManager() {
        override fun checkExit(status: Int) {
            val inSandbox = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).walk { frames ->
                frames.anyMatch { f ->
                    f.declaringClass != Trap::class.java &&
                        generateSequence<Class<*>>(f.declaringClass.classLoader?.javaClass) { it.superclass }
                            .any { it.name == "org.robolectric.internal.bytecode.SandboxClassLoader" }
                }
            }
            if (inSandbox) throw AppExit(status)
        }

        // Everything else is allowed, as without a security manager.
        override fun checkPermission(perm: Permission) {}
        override fun checkPermission(perm: Permission, context: Any?) {}
        override fun checkRead(file: String) {}
        override fun checkWrite(file: String) {}
        override fun checkPropertyAccess(key: String) {}
        override fun checkPackageAccess(pkg: String) {}
        override fun checkAccess(t: Thread) {}
        override fun checkAccess(g: ThreadGroup) {}
        override fun checkConnect(host: String, port: Int) {}
        override fun checkConnect(host: String, port: Int, context: Any?) {}
        override fun checkAccept(host: String, port: Int) {}
        override fun checkListen(port: Int) {}
    }

    companion object {
        /** Puts the trap in place once per JVM. */
        @Synchronized
        fun trap() {
            if (System.getSecurityManager() is Trap) return
            // The common pool is made before the trap: made under a security manager its threads
            // would be the JDK's "innocuous" ones.
            ForkJoinPool.commonPool()
            System.setSecurityManager(Trap())
        }
    }
}
