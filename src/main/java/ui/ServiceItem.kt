package ui

/** A consent service of the settings: its template id, name, category slug and consent. */
class ServiceItem(val templateId: String, val name: String, val category: String, val consent: Boolean = false)
