package app.binding

/** The content screens' panel binding under the name app.update.ContentFragment imports. */
typealias FragmentContentBinding = DetailsPanelBinding
