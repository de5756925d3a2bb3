/*
 * Wraps the view model so the upload timer tasks can reach it.
 */
package app.fragment

class UploadViewModelHolder(val viewModel: SpeedTestViewModel)
