/*
 * Runs a blocking SAX parse as a two-argument suspend lambda. Calling invoke builds a fresh copy
 * through create and runs that copy's body at once. The body decodes the stream as UTF-8 through
 * an 8192-character buffer. It feeds the text to the handler's own parser, and the handler also
 * receives the parse events. Copies share the same stream and handler by reference, and nothing
 * here closes the stream.
 */
package app.state2;

import kotlin.jvm.functions.Function2;

import kotlin.text.Charsets;

import kotlinx.coroutines.CoroutineScope;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.xml.sax.InputSource;

/**
 * Coroutine body that parses the stream with the handler's SAX parser and returns Unit when
 * done.
 */
@DebugMetadata(c = "com.welbera.dataprovider.utils.SAXCoroutineParser$parse$2", f = "SAXCoroutineParser.kt", l = {}, m = "invokeSuspend")
public final class SaxParseCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ManifestSaxHandler handler;
    public final InputStream stream;

    @Override
    @NotNull
    public final Object invokeSuspend(@NotNull Object $result) {
        try {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            // A failure passed in as the resume value is rethrown before any parsing starts.
            ResultKt.throwOnFailure($result);
            InputStreamReader inputStreamReader = new InputStreamReader(this.stream, Charsets.UTF_8);
            BufferedReader reader = new BufferedReader(inputStreamReader, 8192);
            // Runs to the end of the document synchronously, so the calling thread stays blocked
            // until parsing finishes or the parser throws.
            this.handler.getParser().parse(new InputSource(reader), this.handler);
            return Unit.INSTANCE;
        } catch (Throwable th) {
            // Any throwable, including checked SAX and I/O exceptions, reaches the coroutine's
            // caller unwrapped.
            throw sneakyThrow(th);
        }
    }

    public SaxParseCoroutine(InputStream inputStream, ManifestSaxHandler manifestSaxHandler, Continuation<? super SaxParseCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.stream = inputStream;
        this.handler = manifestSaxHandler;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(@Nullable Object obj, @NotNull Continuation<?> continuation) {
        // The new copy reuses this instance's stream and handler, and the scope argument plays no
        // part.
        return (Continuation<Unit>) (Continuation) new SaxParseCoroutine(this.stream, this.handler, (Continuation) continuation);
    }

    @Override
    @Nullable
    public final Object invoke(@Nullable Object coroutineScope, @Nullable Object continuation) {
        // Runs a newly created instance rather than this one, so each invocation starts from a
        // clean coroutine state.
        return ((SaxParseCoroutine) (Object) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    // Rethrows checked parser exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable leaves as it is, and the
        // declared return type is never reached.
        throw (T) thrown;
    }
}
