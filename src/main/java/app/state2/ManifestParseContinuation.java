/*
 * Suspension frame for the manifest parse. It keeps the resume result, the state-machine label and
 * the SAX handler between suspensions. On resume it re-enters parseManifest, passing itself as the
 * continuation.
 */
package app.state2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.welbera.dataprovider.utils.SAXCoroutineParserKt", f = "SAXCoroutineParser.kt", l = 126, m = "saxParser")
public final class ManifestParseContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public ManifestSaxHandler handler;

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        // The result is stored before re-entry so that the resumed function can read it from this
        // frame.
        this.result = obj;
        // The sign bit marks the frame as being resumed.
        this.label |= Integer.MIN_VALUE;
        return XmlParseKtKt.parseManifest(null, null, this);
    }

    public ManifestParseContinuation() {
        super(null);
        throw null;
    }

    /**
     * The caller's continuation is linked here, and it receives the outcome when the parse
     * finishes.
     */
    public ManifestParseContinuation(Continuation continuation) {
        super(continuation);
    }
}
