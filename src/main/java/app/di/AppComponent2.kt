package app.di

import app.api.AppApiHolder
import app.api.UserApiHolder
import app.api.XApiHolder
import app.client.ClientFactories
import app.client.ClientFactory
import app.coroutines.ApiConfig
import app.coroutines.AppSettings
import app.coroutines.LocalStorage
import app.coroutines.PlayerController
import app.media.factory.ReflectiveMediaFactory
import app.module.AppModule
import app.network.ApiService
import app.network.AuthInterceptor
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
import app.player2.ColorResolver
import crashreport.ErrorReportingHandler
import androidx.work.WorkerParameters
import android.content.Context
import androidx.room.r_2
import com.welbera.androidiptv.app.IPTVApplication
import com.welbera.androidiptv.receiver.SystemsBroadcastReceiver
import com.welbera.androidiptv.workmanager.AnalyticsWorker
import com.welbera.androidiptv.workmanager.ConfigWorker
import com.welbera.androidiptv.workmanager.ExternalPlayerWorker
import com.welbera.androidiptv.workmanager.FavoriteWorker
import com.welbera.androidiptv.workmanager.SyncWorker
import com.welbera.androidiptv.workmanager.WatchStatusWorker
import com.welbera.dataprovider.di.`NetworkModule$provideGson$1`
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
import java.lang.reflect.Proxy
import java.util.ArrayDeque
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.TreeSet
import java.util.concurrent.TimeUnit
import L6.e0_2
import V7.z_2

/**
 * Holds each binding in a provider looked up by number in ProviderFactory.get. A binding that
 * depends on another one reads it through its field, so every number used here has to match a
 * branch there.
 */
class AppComponent2(val mBaseApplicationModule: AppModule) : ApplicationInjector() {
	val self: AppComponent2 = this
	val nativeAppApi: P5.c_2<NativeAppApi>
	val clientFactory: P5.c_2<ClientFactory>
	val channelRepository: P5.c_2<AppApiHolder>
	val nativeXApi: P5.c_2<NativeXApi>
	val xRepository: P5.c_2<XApiHolder>
	val shelfStore: P5.c_2<ShelfStore>
	val preferences: P5.c_2<AppSettings>
	val database: P5.c_2<DPDatabase>
	val analyticsWorkerFactory: P5.c_2<Any>
	val configWorkerFactory: P5.c_2<Any>
	val externalPlayerWorkerFactory: P5.c_2<Any>
	val nativeUserApi: P5.c_2<NativeUserApi>
	val userRepository: P5.c_2<UserApiHolder>
	val favoriteWorkerFactory: P5.c_2<Any>
	val syncWorkerFactory: P5.c_2<Any>
	val watchStatusWorkerFactory: P5.c_2<Any>
	val themeManifest: P5.c_2<ThemeManifest>
	val themeRepository: P5.c_2<ThemeConfig>
	val httpPlugin: P5.c_2<HttpPlugin>
	val localStorage: P5.c_2<LocalStorage>
	val playerController: P5.c_2<PlayerController>
	val contextSource: ProviderFactory<Any>
	val dispatcherProvider: P5.c_2<z_2>
	val catchupDao: P5.c_2<CategorySource>
	val syncRepository: P5.c_2<ApiClients>
	val epgRepository: P5.c_2<ChannelRepository>
	val authInterceptor: P5.c_2<AuthInterceptor>
	val accountStore: P5.c_2<PlaylistManager>
	val logInterceptor: P5.c_2<H8.a_2>
	val httpClientBuilder: P5.c_2<u8.x.a_2>

	/**
	 * Only the field assignments happen here; each binding is built on its first get(), so the
	 * order of these lines does not decide build order.
	 */
	init {
		nativeAppApi = SwitchingProvider.create(this, 2)
		clientFactory = SwitchingProvider.create(this, 3)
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
		// Each worker factory is wrapped once, so the map built in inject always hands out the
		// same factory object for a worker.
		analyticsWorkerFactory = P5.d_2.a(ProviderFactory<Any>(this, 0))
		configWorkerFactory = P5.d_2.a(ProviderFactory<Any>(this, 9))
		externalPlayerWorkerFactory = P5.d_2.a(ProviderFactory<Any>(this, 10))
		nativeUserApi = SwitchingProvider.create(this, 13)
		userRepository = SwitchingProvider.create(this, 12)
		favoriteWorkerFactory = P5.d_2.a(ProviderFactory<Any>(this, 11))
		syncWorkerFactory = P5.d_2.a(ProviderFactory<Any>(this, 14))
		watchStatusWorkerFactory = P5.d_2.a(ProviderFactory<Any>(this, 15))
		themeManifest = SwitchingProvider.create(this, 17)
		themeRepository = SwitchingProvider.create(this, 16)
		httpPlugin = SwitchingProvider.create(this, 18)
		localStorage = SwitchingProvider.create(this, 19)
		playerController = SwitchingProvider.create(this, 20)
	}

	/**
	 * Registers the six worker factories under the full class names of their workers; the expected
	 * size of 6 must match the number of entries added. A worker class that is renamed without
	 * changing its key here gets no factory.
	 */
	override fun inject(application: IPTVApplication) {
		G5.a_2.b(6, "expectedSize")
		val mapProviderOfStringAndWorkerProviderBuilder
				= w3.t_2.a_2<String, P5.c_2<Any>>(6)
		mapProviderOfStringAndWorkerProviderBuilder.b(
			"com.welbera.androidiptv.workmanager.AnalyticsWorker",
			analyticsWorkerFactory
		)
		mapProviderOfStringAndWorkerProviderBuilder.b(
			"com.welbera.androidiptv.workmanager.ConfigWorker",
			configWorkerFactory
		)
		mapProviderOfStringAndWorkerProviderBuilder.b(
			"com.welbera.androidiptv.workmanager.ExternalPlayerWorker",
			externalPlayerWorkerFactory
		)
		mapProviderOfStringAndWorkerProviderBuilder.b(
			"com.welbera.androidiptv.workmanager.FavoriteWorker",
			favoriteWorkerFactory
		)
		mapProviderOfStringAndWorkerProviderBuilder.b(
			"com.welbera.androidiptv.workmanager.SyncWorker",
			syncWorkerFactory
		)
		mapProviderOfStringAndWorkerProviderBuilder.b(
			"com.welbera.androidiptv.workmanager.WatchStatusWorker",
			watchStatusWorkerFactory
		)
		application.factory = h0.a_2(
			mapProviderOfStringAndWorkerProviderBuilder.a()
		)
		application.themeInterceptor = ViewStyleInterceptor()
		application.configSelector = themeRepository.get()
		application.bsOkHttpPlugin = httpPlugin.get()
	}

	override fun injectReceiver(systemsBroadcastReceiver: SystemsBroadcastReceiver) {
		systemsBroadcastReceiver.settings = preferences.get()
	}

	override val configuration: w3.L_2
		get() = w3.L_2.w

	override val injector: OptionsFragment
		get() = OptionsFragment(self)

	/**
	 * Built fresh on every read from the shared database; e0_2.e is applied to the DAO before it
	 * is returned.
	 */
	val categoryDao: ProgramDao
		get() {
			val database = this.database.get()
			val channelDao = database.channelDao
			e0_2.e(channelDao)
			return channelDao
		}

	/**
	 * A single provider type that covers every binding, picked by providerId. Unknown ids throw
	 * AssertionError.
	 */
	class ProviderFactory<T>(owner: AppComponent2, providerId: Int) : P5.c_2<T> {

		val owner: AppComponent2
		val providerId: Int

		init {
			this.owner = owner
			this.providerId = providerId
		}

		// Creates the binding registered under providerId.
		override fun get(): T {
			return when (providerId) {
				// Each worker call builds a new AppRepository and RecordingRepository, so no
				// worker shares repository state with another.
				0 -> object : h0.b_2 {
					override fun a(
						context: Context,
						workParams: WorkerParameters
					): androidx.work.d_2 {
						val repository = createThemeRepository(owner)
						val application = owner.mBaseApplicationModule.application as BaseApplication
						e0_2.e(application)
						val manager = RecordingRepository(application)
						return AnalyticsWorker(context, workParams, repository, manager)
					}
				} as T
				1 -> {
					val nativeApi = owner.nativeAppApi.get()
					val clientFactory = owner.clientFactory.get()
					AppApiHolder(nativeApi, clientFactory) as T
				}
				2 -> {
					val holder = NativeAppApi(0)
					holder as T
				}
				3 -> ClientFactories.create() as T
				4 -> {
					val nativeApi = owner.nativeXApi.get()
					val clientFactory = owner.clientFactory.get()
					XApiHolder(nativeApi, clientFactory) as T
				}
				5 -> {
					val holder = NativeXApi()
					holder as T
				}
				6 -> {
					val shelfStore = owner.shelfStore.get()
					AppSettings(shelfStore) as T
				}
				// Shelf data is kept under "shelf" in the app's files directory.
				7 -> {
					val application = owner.mBaseApplicationModule.application as BaseApplication
					e0_2.e(application)
					val directory = File(application.filesDir, "shelf")
					ShelfStore(
						ShelfFileStorage(directory),
						ShelfSerializer(
							com.google.gson.d_2().a()
						)
					) as T
				}
				// Builds the Room database named "iptvdb". The callback receives the settings, so
				// AppSettings and through it ShelfStore are created before the database is.
				8 -> {
					val application = owner.mBaseApplicationModule.application as BaseApplication
					e0_2.e(application)
					val settings = owner.preferences.get()
					val context: Context = application.applicationContext
					val builder = r_2.a(
						context, DPDatabase::class.java, "iptvdb"
					)
					builder.l = false
					builder.m = true
					val callback = AppDatabaseCallback(settings)
					builder.d.add(callback)
					builder.b() as T
				}
				9 -> {
					val workerProvider = object : h0.b_2 {
						override fun a(
							context: Context,
							workParams: WorkerParameters
						): androidx.work.d_2 {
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
					val workerProvider = object : h0.b_2 {
						override fun a(
							context: Context,
							workParams: WorkerParameters
						): androidx.work.d_2 {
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
					val workerProvider = object : h0.b_2 {
						override fun a(
							context: Context,
							workParams: WorkerParameters
						): androidx.work.d_2 {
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
					val clientFactory = owner.clientFactory.get()
					UserApiHolder(nativeApi, clientFactory) as T
				}
				13 -> {
					val holder = NativeUserApi()
					holder as T
				}
				14 -> {
					val workerProvider = object : h0.b_2 {
						override fun a(
							context: Context,
							workParams: WorkerParameters
						): androidx.work.d_2 {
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
					val workerProvider = object : h0.b_2 {
						override fun a(
							context: Context,
							workParams: WorkerParameters
						): androidx.work.d_2 {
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
				// Maps palette names to colors resolved from resource ids when the manifest is
				// first built.
				17 -> {
					val application = owner.mBaseApplicationModule.application as BaseApplication
					e0_2.e(application)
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
					ThemeManifest(paletteIdentifiers, HashMap(), 39) as T
				}
				18 -> {
					val plugin = HttpPlugin(null)
					plugin as T
				}
				19 -> {
					val application = owner.mBaseApplicationModule.application as BaseApplication
					e0_2.e(application)
					LocalStorage(application) as T
				}
				20 -> {
					val application = owner.mBaseApplicationModule.application as BaseApplication
					e0_2.e(application)
					val holder = owner.channelRepository.get()
					val settings = owner.preferences.get()
					PlayerController(application, holder, settings) as T
				}
				21 -> {
					val application = owner.mBaseApplicationModule.application as BaseApplication
					e0_2.e(application)
					ExoMediaPlayer(application) as T
				}
				22 -> {
					val handler = ErrorReportingHandler(z_2.a_2.i)
					handler as T
				}
				23 -> {
					val database = owner.database.get()
					val announcementDao = database.getAnnouncementDao()
					e0_2.e(announcementDao)
					CategorySource(announcementDao) as T
				}
				24 -> {
					val settings = owner.preferences.get()
					val xRepository = owner.xRepository.get()
					val channels = owner.channelRepository.get()
					ApiClients(settings, xRepository, channels) as T
				}
				25 -> {
					val database = owner.database.get()
					val appConfigDao = database.getAppConfigDao()
					e0_2.e(appConfigDao)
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
					val interceptor = H8.a_2(ReflectiveMediaFactory(6))
					interceptor.c = H8.a_2.a_3.BODY
					val comparator = String.CASE_INSENSITIVE_ORDER
					val redactedHeaders = TreeSet<String>(comparator)
					redactedHeaders.addAll(interceptor.b)
					redactedHeaders.add("Authorization")
					interceptor.b = redactedHeaders
					val moreRedactedHeaders = TreeSet<String>(comparator)
					moreRedactedHeaders.addAll(interceptor.b)
					moreRedactedHeaders.add("Cookie")
					interceptor.b = moreRedactedHeaders
					interceptor as T
				}
				// The builder is created without being finished, so createApiService can still add
				// the cache, interceptors and timeouts before the client is built.
				29 -> {
					val plugin = owner.httpPlugin.get()
					val builder = u8.x.a_2()
					builder.e = androidx.leanback.widget.h_2(4, plugin)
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
			e0_2.e(application)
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
			val urlBuilder = u8.t_2.a_2()
			urlBuilder.c(null, ApiConfig.baseUrl)
			val path = urlBuilder.a()
			val base = component.mBaseApplicationModule.application as BaseApplication
			e0_2.e(base)
			val authInterceptor = component.authInterceptor.get()
			val logInterceptor = component.logInterceptor.get()
			val clientBuilder = component.httpClientBuilder.get()

			// Response caching lives in "http_cache" under the app's cache directory.
			val cache = u8.c_2(
				File(base.cacheDir, "http_cache")
			)
			clientBuilder.k = cache
			clientBuilder.c.add(authInterceptor)
			clientBuilder.c.add(logInterceptor)
			val list = listOf(
				u8.j_2.e,
				u8.j_2.f
			)
			// When the requested protocol or spec list differs from the builder's current list,
			// the field tied to the old list is cleared so it is rebuilt for the new one.
			if (list != clientBuilder.r) {
				clientBuilder.A = null
			}
			clientBuilder.r = v8.c_2.w(list)
			val second = TimeUnit.SECONDS
			// Connect and read timeouts are both one second.
			clientBuilder.x_2 = v8.c_2.b(second)
			clientBuilder.y = v8.c_2.b(second)
			clientBuilder.f = true
			val httpClient = u8.x(clientBuilder)

			val gsonBuilder = com.google.gson.d_2()
			gsonBuilder.g = "yyyy-MM-dd HH:mm:ss"
			gsonBuilder.b(`NetworkModule$provideGson$1`()
				.type, Catchup.Deserializer())
			gsonBuilder.b(MovieInfo::class.java, MovieInfo.Deserializer())
			gsonBuilder.b(SeriesInfo::class.java, SeriesInfo.Deserializer())
			gsonBuilder.b(java.lang.Boolean.TYPE, BooleanTypeAdapter())
			val gson = gsonBuilder.a()
			val platform = K8.D_2.c
			val extra = ArrayList<Any>()
			val adapters = ArrayList<K8.c_2.a_2>()
			if ("" != path.f[path.f.size - 1]) throw IllegalArgumentException("baseUrl must end in /: $path")
			// A second builder copies every setting of the first client, so the final client keeps
			// the cache, interceptors, specs and timeouts set above and only gains
			// HeaderInterceptor at the end of the interceptor list.
			val builder = u8.x.a_2()
			builder.a = httpClient.i
			builder.b = httpClient.o
			builder.c.addAll(httpClient.p)
			builder.d.addAll(httpClient.q)
			builder.e = httpClient.r
			builder.f = httpClient.s
			builder.g = httpClient.t
			builder.h = httpClient.u
			builder.i = httpClient.v
			builder.j = httpClient.w
			builder.k = httpClient.x_2
			builder.l = httpClient.y
			builder.m = httpClient.z
			builder.n = httpClient.A
			builder.o = httpClient.B
			builder.p = httpClient.C
			builder.q = httpClient.D
			builder.r = httpClient.E
			builder.s = httpClient.F
			builder.t = httpClient.G
			builder.u = httpClient.H
			builder.v = httpClient.I
			builder.w = httpClient.J
			builder.x_2 = httpClient.K
			builder.y = httpClient.L
			builder.z = httpClient.M
			builder.A = httpClient.N
			builder.c.add(HeaderInterceptor())
			val finalClient = u8.x(builder)

			extra.add(L8.a_2(gson))

			val platformExecutor = platform.a()
			val call = ArrayList<K8.c_2.a_2>(adapters)
			val defaultFactory = K8.m_2(platformExecutor)
			// Platforms that report this flag get one extra call adapter ahead of the default one
			// and one extra converter at the end.
			val java8Count = if (platform.a) 1 else 0
			call.addAll(
				if (java8Count != 0) Arrays.asList<K8.c_2.a_2>(
					K8.g_2.a,
					defaultFactory
				) else Collections.singletonList<K8.c_2.a_2>(
					defaultFactory
				)
			)

			// Converter order decides which one handles a type first: the built-in converter, then
			// the Gson converter, then the optional platform one. With Java 8 support present the
			// capacity is 1 + 1 + 1 = 3.
			val converters = ArrayList<Any>(extra.size + 1 + java8Count)
			val builtIn = K8.a_2()
			builtIn.a = true
			converters.add(builtIn)
			converters.addAll(extra)
			converters.addAll(
				if (java8Count != 0) Collections.singletonList<Any>(
					K8.w.a
				) else Collections.emptyList()
			)

			val retrofit =
				K8.I_2(
					finalClient,
					path,
					Collections.unmodifiableList(converters),
					Collections.unmodifiableList(call)
				)

			// The proxy below can only implement interfaces, so a class here is rejected before
			// any proxy is built.
			if (!ApiService::class.java.isInterface) {
				throw IllegalArgumentException("API declarations must be interfaces.")
			}

			// Walks ApiService and every interface it extends, breadth first, and rejects any that
			// declares type parameters; the message names the outer ApiService when the offending
			// type is a parent.
			val plugins = ArrayDeque<Class<*>>(1)
			plugins.add(ApiService::class.java)
			while (!plugins.isEmpty()) {
				val type = plugins.removeFirst()
				require(type.typeParameters.size == 0) {
					StringBuilder("Type parameters are unsupported on ").apply {
						append(type.name)
						if (type != ApiService::class.java) {
							append(" which is an interface of ")
							append(ApiService::class.java.name)
						}
					}.toString()
				}
				Collections.addAll(plugins, *type.interfaces)
			}

			// Every call on the returned ApiService goes through the invocation handler built from
			// the retrofit instance above.
			return Proxy.newProxyInstance(
				ApiService::class.java.classLoader,
				arrayOf<Class<*>>(ApiService::class.java),
				K8.H_2(retrofit)
			) as ApiService

		}

		@JvmStatic
		fun createSyncRepository(component: AppComponent2): SyncRepository {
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
