package app.paths

typealias PathUtil = util.PathUtil
