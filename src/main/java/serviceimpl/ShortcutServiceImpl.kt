package serviceimpl

import service.ShortcutService

class ShortcutServiceImpl : ShortcutService
