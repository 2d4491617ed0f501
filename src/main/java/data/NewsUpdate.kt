package data

/**
 * An update of the news that a subscriber card shows.
 */
class NewsUpdate
