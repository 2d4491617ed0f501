package viewmodel

import androidx.lifecycle.ViewModel

/**
 * The view model that the news card views are handed for their impression checks.
 */
class NewsViewModel : ViewModel()
