package app.ui.catchup

/** The catch-up channels screen, under the name the dashboard, the injector and the callbacks use. */
class CatchupChannelsFragment : ChannelsFragment()
