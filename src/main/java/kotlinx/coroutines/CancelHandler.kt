package kotlinx.coroutines

/**
 * A handler that is invoked upon cancellation of a suspended coroutine with the cancellation cause.
 */
internal sealed interface CancelHandler : NotCompleted {
    operator fun invoke(cause: Throwable?)

    /**
     * [UserSupplied] is the instance of the [CancelHandler] that is being provided by the user.
     *
     * [UserSupplied] provides debug information when possible.
     */
    class UserSupplied(private val handler: (Throwable?) -> Unit) : CancelHandler {
        override fun invoke(cause: Throwable?) = handler.invoke(cause)
        override fun toString(): String {
            // Shows the handler lambda's class name with the identity hash of this wrapper, not of
            // the lambda.
            return "CancelHandler.UserSupplied[${handler.javaClass.simpleName}@${Integer.toHexString(System.identityHashCode(this))}]"
        }
    }
}
