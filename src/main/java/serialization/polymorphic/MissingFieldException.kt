/*
 * A serialization exception that carries the names of missing fields, with an optional message and
 * cause.
 */
package serialization.polymorphic

class MissingFieldException : SerializationException {
  val missingFields: java.util.ArrayList<String>

  constructor(missingFields: java.util.ArrayList<String>,
      message: String?,
      cause: MissingFieldException?) : super(message, cause) {
    this.missingFields = missingFields
  }
}
