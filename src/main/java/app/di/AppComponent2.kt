/*
 * Builds the app's shared objects through a hand-written dependency graph. The constructor fills
 * one provider field per binding, each tagged with an integer, and ProviderFactory.get switches on
 * that integer to construct the object, reaching other bindings through the owning component. Many
 * bindings chain, so a single get can construct several objects: for example, the database binding
 * reads preferences, and preferences reads the shelf store. The inject methods push finished
 * objects into the application and the broadcast receiver, including a map from worker class names
 * to worker factories. The companion functions assemble repositories and the Retrofit ApiService
 * from the same providers.
 */
package app.di

import app.api.AppApiHolder
import app.api.UserApiHolder
import app.api.XApiHolder
import kotlinx.coroutines.sync.Mutex
import app.network.ApiConfig
import app.coroutines.AppSettings
import coroutines.PushNotificationService
import coroutines.VpnConnector
import app.module.AppModule
import app.network.ApiService
import network.AuthInterceptor
import app.data.AppDatabaseCallback
import app.data.HeaderInterceptor
import app.repository.ApiClients
import app.repository.AppRepository
import app.repository.CategorySource
import app.repository.ChannelRepository
import app.repository.RemoteRepository
import app.repository.SyncRepository
import app.state.ShelfFileStorage
import app.state.ShelfSerializer
import app.state.ShelfStore
import app.state.SwitchingProvider
import app.state2.EpgSettings
import app.state2.ThemeConfig
import app.theme.ViewStyleInterceptor
import app.time.HttpPlugin
import app.main2.PlaylistManager
import app.dataprovider.dao.ProgramDao
import app.callbacks3.ExoMediaPlayer
import dev.cydalor.onplayer.core.VideoPlayer
import app.player2.ColorResolver
import crashreport.ErrorReportingHandler
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import android.content.Context
import androidx.room.Room
import com.welbera.androidiptv.app.IPTVApplication
import com.welbera.androidiptv.receiver.SystemsBroadcastReceiver
import com.welbera.androidiptv.workmanager.AnalyticsWorker
import com.welbera.androidiptv.workmanager.ConfigWorker
import com.welbera.androidiptv.workmanager.ExternalPlayerWorker
import com.welbera.androidiptv.workmanager.FavoriteWorker
import com.welbera.androidiptv.workmanager.SyncWorker
import com.welbera.androidiptv.workmanager.WatchStatusWorker
import com.welbera.dataprovider.di.CatchupListTypeToken
import com.welbera.dataprovider.local.DPDatabase
import com.welbera.dataprovider.models.Catchup
import com.welbera.dataprovider.models.MovieInfo
import com.welbera.dataprovider.models.SeriesInfo
import com.welbera.dataprovider.models.ThemeManifest
import com.welbera.dataprovider.utils.BooleanTypeAdapter
import com.welbera.recording.RecordingRepository
import dev.cydalor.api.NativeAppApi
import dev.cydalor.api.NativeUserApi
import dev.cydalor.api.NativeXApi
import java.io.File
import java.util.HashMap
import java.util.concurrent.TimeUnit
import com.google.common.collect.ImmutableMap
import com.google.common.collect.ImmutableSet
import com.google.gson.GsonBuilder
import dagger.internal.Preconditions
import dagger.internal.Provider
import dagger.internal.SingleCheck
import kotlinx.coroutines.CoroutineExceptionHandler
import okhttp3.ConnectionSpec
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * ProviderFactory instances keep this component as owner and read its provider fields and
 * mBaseApplicationModule only when their get runs.
 */
class AppComponent2(val mBaseApplicationModule: AppModule) : ServiceComponent() {
	@JvmField val module: AppModule = mBaseApplicationModule
	/**
	 * Passed to ValueHolder by retainedComponentBuilder.
	 */
	val self: AppComponent2 = this
	@JvmField val nativeAppApi: Provider<NativeAppApi>
	@JvmField val apiMutex: Provider<Mutex>
	@JvmField val channelRepository: Provider<AppApiHolder>
	@JvmField val nativeXApi: Provider<NativeXApi>
	@JvmField val xRepository: Provider<XApiHolder>
	@JvmField val shelfStore: Provider<ShelfStore>
	@JvmField val preferences: Provider<AppSettings>
	@JvmField val database: Provider<DPDatabase>
	/**
	 * Worker factory fields are typed Provider<Any> so they fit the Provider<Any> values of the
	 * worker map that inject(IPTVApplication) builds.
	 */
	@JvmField val analyticsWorkerFactory: Provider<Any>
	@JvmField val configWorkerFactory: Provider<Any>
	@JvmField val externalPlayerWorkerFactory: Provider<Any>
	@JvmField val nativeUserApi: Provider<NativeUserApi>
	@JvmField val userRepository: Provider<UserApiHolder>
	@JvmField val favoriteWorkerFactory: Provider<Any>
	@JvmField val syncWorkerFactory: Provider<Any>
	@JvmField val watchStatusWorkerFactory: Provider<Any>
	@JvmField val themeManifest: Provider<ThemeManifest>
	@JvmField val themeRepository: Provider<ThemeConfig>
	@JvmField val httpPlugin: Provider<HttpPlugin>
	@JvmField val pushNotificationService: Provider<PushNotificationService>
	@JvmField val vpnConnector: Provider<VpnConnector>
	/**
	 * This is a bare ProviderFactory with no SingleCheck wrapper, so each get runs branch 21 and
	 * constructs a new ExoMediaPlayer.
	 */
	@JvmField val contextSource: ProviderFactory<VideoPlayer>
	@JvmField val dispatcherProvider: Provider<CoroutineExceptionHandler>
	@JvmField val catchupDao: Provider<CategorySource>
	@JvmField val syncRepository: Provider<ApiClients>
	@JvmField val epgRepository: Provider<ChannelRepository>
	@JvmField val authInterceptor: Provider<AuthInterceptor>
	@JvmField val accountStore: Provider<PlaylistManager>
	@JvmField val logInterceptor: Provider<HttpLoggingInterceptor>
	@JvmField val httpClientBuilder: Provider<OkHttpClient.Builder>

	init {
		// The integer names the binding, and for ProviderFactory it is the branch taken in get.
		// For example, 1 builds AppApiHolder by reading nativeAppApi (2) and apiMutex (3), both
		// assigned above channelRepository.
		nativeAppApi = SwitchingProvider.create(this, 2)
		apiMutex = SwitchingProvider.create(this, 3)
		channelRepository = SwitchingProvider.create(this, 1)
		nativeXApi = SwitchingProvider.create(this, 5)
		xRepository = SwitchingProvider.create(this, 4)
		shelfStore = SwitchingProvider.create(this, 7)
		preferences = SwitchingProvider.create(this, 6)
		database = SwitchingProvider.create(this, 8)
		contextSource = ProviderFactory(this, 21)
		dispatcherProvider = SwitchingProvider.create(this, 22)
		catchupDao = SwitchingProvider.create(this, 23)
		syncRepository = SwitchingProvider.create(this, 24)
		epgRepository = SwitchingProvider.create(this, 25)
		authInterceptor = SwitchingProvider.create(this, 26)
		accountStore = SwitchingProvider.create(this, 27)
		logInterceptor = SwitchingProvider.create(this, 28)
		httpClientBuilder = SwitchingProvider.create(this, 29)
		// SingleCheck keeps the first object its wrapped ProviderFactory returns, so each
		// worker-factory object is made once and reused. Each call to its a method still builds a
		// new worker.
		analyticsWorkerFactory = SingleCheck.provider(ProviderFactory<Any>(this, 0))
		configWorkerFactory = SingleCheck.provider(ProviderFactory<Any>(this, 9))
		externalPlayerWorkerFactory = SingleCheck.provider(ProviderFactory<Any>(this, 10))
		nativeUserApi = SwitchingProvider.create(this, 13)
		userRepository = SwitchingProvider.create(this, 12)
		favoriteWorkerFactory = SingleCheck.provider(ProviderFactory<Any>(this, 11))
		syncWorkerFactory = SingleCheck.provider(ProviderFactory<Any>(this, 14))
		watchStatusWorkerFactory = SingleCheck.provider(ProviderFactory<Any>(this, 15))
		themeManifest = SwitchingProvider.create(this, 17)
		themeRepository = SwitchingProvider.create(this, 16)
		httpPlugin = SwitchingProvider.create(this, 18)
		pushNotificationService = SwitchingProvider.create(this, 19)
		vpnConnector = SwitchingProvider.create(this, 20)
	}

	override fun inject(application: IPTVApplication) {
		// The expected size of 6 matches the six put calls below. Keys are the workers' fully
		// qualified class names, and Guava's build throws IllegalArgumentException if a key
		// repeats.
		val mapProviderOfStringAndWorkerProviderBuilder
				= ImmutableMap.builderWithExpectedSize<String, Provider<Any>>(6)
		mapProviderOfStringAndWorkerProviderBuilder.put(
			"com.welbera.androidiptv.workmanager.AnalyticsWorker",
			analyticsWorkerFactory
		)
		mapProviderOfStringAndWorkerProviderBuilder.put(
			"com.welbera.androidiptv.workmanager.ConfigWorker",
			configWorkerFactory
		)
		mapProviderOfStringAndWorkerProviderBuilder.put(
			"com.welbera.androidiptv.workmanager.ExternalPlayerWorker",
			externalPlayerWorkerFactory
		)
		mapProviderOfStringAndWorkerProviderBuilder.put(
			"com.welbera.androidiptv.workmanager.FavoriteWorker",
			favoriteWorkerFactory
		)
		mapProviderOfStringAndWorkerProviderBuilder.put(
			"com.welbera.androidiptv.workmanager.SyncWorker",
			syncWorkerFactory
		)
		mapProviderOfStringAndWorkerProviderBuilder.put(
			"com.welbera.androidiptv.workmanager.WatchStatusWorker",
			watchStatusWorkerFactory
		)
		// The map holds the SingleCheck providers, not worker instances. It goes to h0.a_2, and
		// the result is stored as application.factory.
		application.factory = h0.a_2(
			mapProviderOfStringAndWorkerProviderBuilder.build()
		)
		application.themeInterceptor = ViewStyleInterceptor()
		// themeRepository carries id 16, the ThemeConfig branch, which reads preferences (6, built
		// over the shelf store, 7) and themeManifest (17, which resolves four colours). Injecting
		// the application therefore builds those objects too.
		application.configSelector = themeRepository.get()
		application.bsOkHttpPlugin = httpPlugin.get()
	}

	override fun inject(systemsBroadcastReceiver: SystemsBroadcastReceiver) {
		// preferences carries id 6, the branch that wraps the shelf store in AppSettings.
		systemsBroadcastReceiver.settings = preferences.get()
	}

	/**
	 * Always an empty set.
	 */
	override fun getDisableFragmentGetContextFix(): Set<Boolean>
		= ImmutableSet.of()

	override fun retainedComponentBuilder(): ValueHolder
		= ValueHolder(self)

	/**
	 * Built fresh on every read from the shared database; Preconditions.checkNotNullFromProvides is
	 * applied to the DAO before it is returned.
	 */
	val categoryDao: ProgramDao
		get() {
			val database = this.database.get()
			val channelDao = database.getProgramDao()
			Preconditions.checkNotNullFromProvides(channelDao)
			return channelDao
		}

	class ProviderFactory<T>(owner: AppComponent2, providerId: Int) : Provider<T> {

		val owner: AppComponent2
		val providerId: Int

		init {
			this.owner = owner
			this.providerId = providerId
		}

		// Creates the binding registered under providerId.
		override fun get(): T {
			// Branches 0 and 9 to 15 return worker-factory objects whose a method builds a new
			// worker on every call. The other branches construct one object, reading sibling
			// providers through owner. An id with no branch throws AssertionError carrying that
			// id.
			return when (providerId) {
				0 -> object : h0.b_2<ListenableWorker> {
					override fun a(
						context: Context,
						workParams: WorkerParameters
					): ListenableWorker {
						// This runs inside a, so every AnalyticsWorker gets its own new
						// AppRepository and RecordingRepository rather than sharing ones made with
						// the factory.
						val repository = createThemeRepository(owner)
						// The cast throws if application is null or is not a BaseApplication. This
						// cast-and-check pair recurs in every branch that needs the application.
						val application = owner.mBaseApplicationModule.application as BaseApplication
						Preconditions.checkNotNullFromProvides(application)
						val manager = RecordingRepository(application)
						return AnalyticsWorker(context, workParams, repository, manager)
					}
				} as T
				1 -> {
					val nativeApi = owner.nativeAppApi.get()
					val apiMutex = owner.apiMutex.get()
					// All three API holders (bindings 1, 4 and 12) take their Mutex from the
					// apiMutex provider, id 3.
					AppApiHolder(nativeApi, apiMutex) as T
				}
				2 -> {
					val holder = NativeAppApi()
					holder as T
				}
				3 -> Mutex() as T
				4 -> {
					val nativeApi = owner.nativeXApi.get()
					val apiMutex = owner.apiMutex.get()
					XApiHolder(nativeApi, apiMutex) as T
				}
				5 -> {
					val holder = NativeXApi()
					holder as T
				}
				6 -> {
					val shelfStore = owner.shelfStore.get()
					AppSettings(shelfStore) as T
				}
				7 -> {
					val application = owner.mBaseApplicationModule.application as BaseApplication
					Preconditions.checkNotNullFromProvides(application)
					// State lives under filesDir/shelf and is serialized with a default Gson that
					// has none of the adapters registered in createApiService.
					val directory = File(application.filesDir, "shelf")
					ShelfStore(
						ShelfFileStorage(directory),
						ShelfSerializer(
							GsonBuilder().create()
						)
					) as T
				}
				8 -> {
					val application = owner.mBaseApplicationModule.application as BaseApplication
					Preconditions.checkNotNullFromProvides(application)
					// Reading preferences here means building the database first builds
					// AppSettings and the shelf store behind it.
					val settings = owner.preferences.get()
					val context: Context = application.applicationContext
					// Room keeps the database under the name iptvdb in the app's database
					// directory.
					val builder = Room.databaseBuilder(
						context, DPDatabase::class.java, "iptvdb"
					)
					// If no migration path exists from the stored schema version to the current
					// one, Room drops and recreates the tables instead of failing, and the stored
					// rows are lost.
					builder.fallbackToDestructiveMigration()
					val callback = AppDatabaseCallback(settings)
					builder.addCallback(callback)
					builder.build() as T
				}
				9 -> {
					// Each a call builds a ConfigWorker with a new AppRepository from
					// createThemeRepository.
					val workerProvider = object : h0.b_2<ListenableWorker> {
						override fun a(
							context: Context,
							workParams: WorkerParameters
						): ListenableWorker {
							return ConfigWorker(
								context,
								workParams,
								createThemeRepository(owner)
							)
						}
					}
					workerProvider as T
				}
				10 -> {
					// This has the same shape as branch 9, but for ExternalPlayerWorker, again
					// with a fresh AppRepository per worker.
					val workerProvider = object : h0.b_2<ListenableWorker> {
						override fun a(
							context: Context,
							workParams: WorkerParameters
						): ListenableWorker {
							return ExternalPlayerWorker(
								context,
								workParams,
								createThemeRepository(owner)
							)
						}
					}
					workerProvider as T
				}
				11 -> {
					// FavoriteWorker (11) and WatchStatusWorker (15) both get a new
					// RemoteRepository per worker plus the AppSettings from binding 6.
					val workerProvider = object : h0.b_2<ListenableWorker> {
						override fun a(
							context: Context,
							workParams: WorkerParameters
						): ListenableWorker {
							return FavoriteWorker(
								context,
								workParams,
								createPlaylistRepository(
									owner
								),
								owner.preferences.get()
							)
						}
					}
					workerProvider as T
				}
				12 -> {
					val nativeApi = owner.nativeUserApi.get()
					val apiMutex = owner.apiMutex.get()
					UserApiHolder(nativeApi, apiMutex) as T
				}
				13 -> {
					val holder = NativeUserApi()
					holder as T
				}
				14 -> {
					// SyncWorker gets a new SyncRepository, which in turn wraps a freshly read
					// program DAO in a new EpgSettings.
					val workerProvider = object : h0.b_2<ListenableWorker> {
						override fun a(
							context: Context,
							workParams: WorkerParameters
						): ListenableWorker {
							return SyncWorker(
								context,
								workParams,
								createSyncRepository(
									owner
								),
								owner.preferences.get()
							)
						}
					}
					workerProvider as T
				}
				15 -> {
					val workerProvider = object : h0.b_2<ListenableWorker> {
						override fun a(
							context: Context,
							workParams: WorkerParameters
						): ListenableWorker {
							return WatchStatusWorker(
								context,
								workParams,
								createPlaylistRepository(
									owner
								),
								owner.preferences.get()
							)
						}
					}
					workerProvider as T
				}
				16 -> {
					val theme = owner.preferences.get()
					val themeManifest = owner.themeManifest.get()
					ThemeConfig(theme, themeManifest) as T
				}
				17 -> {
					val application = owner.mBaseApplicationModule.application as BaseApplication
					Preconditions.checkNotNullFromProvides(application)
					// Four colours are resolved through ColorResolver against the application,
					// under the keys primary, primary_dark, accent and primary_text.
					val paletteIdentifiers = hashMapOf(
						Pair("primary", ColorResolver.resolve(application, 2131100480)),
						Pair("primary_dark", ColorResolver.resolve(
							application, 2131100481
						)),
						Pair("accent", ColorResolver.resolve(application, 2131099673)),
						Pair("primary_text", ColorResolver.resolve(
							application, 2131100486
						))
					)
					// The drawables map starts empty.
					ThemeManifest(colors = paletteIdentifiers, drawables = HashMap()) as T
				}
				18 -> {
					val plugin = HttpPlugin(null)
					plugin as T
				}
				19 -> {
					val application = owner.mBaseApplicationModule.application as BaseApplication
					Preconditions.checkNotNullFromProvides(application)
					PushNotificationService(application) as T
				}
				20 -> {
					val application = owner.mBaseApplicationModule.application as BaseApplication
					Preconditions.checkNotNullFromProvides(application)
					// VpnConnector takes the application, the AppApiHolder from binding 1 and the
					// AppSettings from binding 6.
					val holder = owner.channelRepository.get()
					val settings = owner.preferences.get()
					VpnConnector(application, holder, settings) as T
				}
				21 -> {
					val application = owner.mBaseApplicationModule.application as BaseApplication
					Preconditions.checkNotNullFromProvides(application)
					ExoMediaPlayer(application) as T
				}
				22 -> {
					// ErrorReportingHandler is built with CoroutineExceptionHandler.Key, the
					// context key under which coroutines look up an exception handler.
					val handler = ErrorReportingHandler(CoroutineExceptionHandler.Key)
					handler as T
				}
				23 -> {
					val database = owner.database.get()
					// The DAO returned by getCategoryDao is checked for null before it backs
					// CategorySource.
					val announcementDao = database.getCategoryDao()
					Preconditions.checkNotNullFromProvides(announcementDao)
					CategorySource(announcementDao) as T
				}
				24 -> {
					val settings = owner.preferences.get()
					val xRepository = owner.xRepository.get()
					val channels = owner.channelRepository.get()
					// ApiClients receives bindings 6, 4 and 1: the settings, the X API holder and
					// the app API holder.
					ApiClients(settings, xRepository, channels) as T
				}
				25 -> {
					val database = owner.database.get()
					val appConfigDao = database.getChannelDao()
					Preconditions.checkNotNullFromProvides(appConfigDao)
					// Both DAOs come from the same database binding: the channel DAO directly, and
					// the program DAO through the categoryDao getter, which reads the database
					// again.
					val channelDao = owner.categoryDao
					ChannelRepository(appConfigDao, channelDao) as T
				}
				26 -> {
					val interceptor = AuthInterceptor()
					interceptor as T
				}
				27 -> {
					val interceptor = PlaylistManager()
					interceptor as T
				}
				28 -> {
					// Each log line shorter than 1000 characters is left as a Bugsnag breadcrumb.
					// Longer lines, such as large bodies, are not forwarded.
					val interceptor = HttpLoggingInterceptor { if (it.length < 1000) com.bugsnag.android.Bugsnag.leaveBreadcrumb(it) }
					// BODY logs request and response lines, headers and bodies.
					interceptor.level = HttpLoggingInterceptor.Level.BODY
					// The values of these two headers are printed redacted in the log output.
					interceptor.redactHeader("Authorization")
					interceptor.redactHeader("Cookie")
					interceptor as T
				}
				29 -> {
					val plugin = owner.httpPlugin.get()
					val builder = OkHttpClient.Builder()
					// The builder is handed out with HttpPlugin as its event listener.
					// createApiService then adds the cache, interceptors, connection specs and
					// timeouts to this same builder.
					builder.eventListener(plugin)
					builder as T
				}
				else -> throw AssertionError(providerId)
			}
		}
	}

	companion object {
		@JvmStatic
		fun createThemeRepository(component: AppComponent2): AppRepository {
			val appApi = component.channelRepository.get()
			val xApi = component.xRepository.get()
			val settings = component.preferences.get()
			val database = component.database.get()
			val application = component.mBaseApplicationModule.application as BaseApplication
			Preconditions.checkNotNullFromProvides(application)
			// Each call builds a new AppRepository over the shared providers, with its files
			// directory at filesDir/themes.
			return AppRepository(
				appApi,
				xApi,
				settings,
				database,
				File(
					application.filesDir,
					"themes"
				)
			)
		}

		@JvmStatic
		fun createPlaylistRepository(component: AppComponent2): RemoteRepository {
			// Each call builds a new RemoteRepository from the settings, the X, app and user API
			// holders, and the database.
			return RemoteRepository(
				component.preferences.get(),
				component.xRepository.get(),
				component.channelRepository.get(),
				component.userRepository.get(),
				component.database.get()
			)
		}

		// Builds the HTTP clients and the Retrofit proxy behind ApiService.
		@JvmStatic
		fun createApiService(component: AppComponent2): ApiService {
			// toHttpUrl throws IllegalArgumentException if ApiConfig.baseUrl is not a valid http
			// or https URL.
			val path = ApiConfig.baseUrl.toHttpUrl()
			val base = component.mBaseApplicationModule.application as BaseApplication
			Preconditions.checkNotNullFromProvides(base)
			val authInterceptor = component.authInterceptor.get()
			val logInterceptor = component.logInterceptor.get()
			val clientBuilder = component.httpClientBuilder.get()

			// 10L * 1024 * 1024 gives 10,485,760 bytes of response cache, kept in
			// cacheDir/http_cache.
			val cache = okhttp3.Cache(
				File(base.cacheDir, "http_cache"), 10L * 1024 * 1024
			)
			clientBuilder.cache(cache)
			// OkHttp runs application interceptors in the order they are added, so logInterceptor
			// sees each request after authInterceptor has handled it.
			clientBuilder.addInterceptor(authInterceptor)
			clientBuilder.addInterceptor(logInterceptor)
			val list = listOf(
				ConnectionSpec.MODERN_TLS,
				ConnectionSpec.COMPATIBLE_TLS,
				ConnectionSpec.CLEARTEXT
			)
			// When the requested spec list differs from the builder's current list, the field tied
			// to the old list is cleared so it is rebuilt for the new one.
			clientBuilder.connectionSpecs(list)
			val second = TimeUnit.SECONDS
			// Connect and read timeouts are both ten seconds.
			clientBuilder.connectTimeout(10, second)
			clientBuilder.readTimeout(10, second)
			clientBuilder.retryOnConnectionFailure(true)
			val httpClient = clientBuilder.build()

			val gsonBuilder = GsonBuilder()
			// Date fields are read and written with this pattern instead of Gson's default date
			// handling.
			gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss")
			// The Catchup deserializer is keyed on the list type from CatchupListTypeToken, so it
			// applies to that whole list type, not to single Catchup values.
			gsonBuilder.registerTypeAdapter(CatchupListTypeToken()
				.type, Catchup.Deserializer())
			gsonBuilder.registerTypeAdapter(MovieInfo::class.java, MovieInfo.Deserializer())
			gsonBuilder.registerTypeAdapter(SeriesInfo::class.java, SeriesInfo.Deserializer())
			// java.lang.Boolean.TYPE is the primitive boolean, so BooleanTypeAdapter handles
			// boolean fields but not boxed Boolean ones.
			gsonBuilder.registerTypeAdapter(java.lang.Boolean.TYPE, BooleanTypeAdapter())
			val gson = gsonBuilder.create()
			// newBuilder starts from the built client's settings and cache, so HeaderInterceptor
			// is added after the auth and log interceptors and runs last. The headers it adds
			// therefore do not appear in the log.
			val builder = httpClient.newBuilder()
			builder.addInterceptor(HeaderInterceptor())
			val finalClient = builder.build()

			// The base URL must end in "/". Converter order decides which one handles a type first:
			// the built-in converter, then the Gson converter, then the optional platform one; the
			// platform's call adapters come after any added ones.
			val retrofit = Retrofit.Builder()
				.baseUrl(path)
				.client(finalClient)
				.addConverterFactory(GsonConverterFactory.create(gson))
				.build()

			// create rejects ApiService if it is not an interface or if it or any interface it
			// extends declares type parameters. Every call on the returned ApiService goes through
			// the invocation handler built from the retrofit instance above.
			return retrofit.create(ApiService::class.java)

		}

		@JvmStatic
		fun createSyncRepository(component: AppComponent2): SyncRepository {
			// Each call builds a new SyncRepository and EpgSettings. Only the provider gets and
			// the categoryDao read supply their parts.
			return SyncRepository(
				component.xRepository.get(),
				component.database.get(),
				component.preferences.get(),
				EpgSettings(
					component.categoryDao
				)
			)
		}
	}
}
